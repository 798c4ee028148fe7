/*
 * Adapter for the detail list that chooses which controller draws each row. Picture groups with
 * more than one file get the multi-picture type. Picture groups with one file or a null list get
 * the single-picture type. Groups of every other category get the Other type.
 */
package com.brimerel.fiminou.activity;

import android.content.Context;

import com.brimerel.fiminou.adapter.GroupController;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

import java.util.List;

class SearchDetailActivity$SearchDetailAdapter extends SearchAdapter {
	final SearchDetailActivity activity;

	public SearchDetailActivity$SearchDetailAdapter(SearchDetailActivity activity,
			Context context, SearchAdapter.Page page,
			List<FileGroupItem> items) {
		super(context, page, items);
		this.activity = activity;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		FileGroupItem groupItem = (FileGroupItem) getItem(position);
		if (groupItem.groupFileType == FileConstant.FileCategory.Picture.ordinal()) {
			if (groupItem.fileItemList != null
					&& groupItem.fileItemList.size() > 1)
				viewType = GroupController.GroupType.MultiPicture.ordinal();
			else
				viewType = GroupController.GroupType.SinglePicture.ordinal();
		} else
			viewType = GroupController.GroupType.Other.ordinal();
		return viewType;
	}
}
