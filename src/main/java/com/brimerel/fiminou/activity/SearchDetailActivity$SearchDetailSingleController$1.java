/*
 * Click handler for the OCR summary of a single-picture row. It opens ImageCropActivity with the
 * path of the first entry of the list captured at bind time, plus the group's names and the first
 * file's tag. It passes 1 on the FileSource page and 3 elsewhere. The captured list is the group's
 * own fileItemList, so both reads refer to the same first file.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

import java.util.List;

	class SearchDetailActivity$SearchDetailSingleController$1 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final List fileItems;
		final FileGroupItem fileGroupItem;

		SearchDetailActivity$SearchDetailSingleController$1(
				SearchDetailActivity$SearchDetailSingleController controller,
				final List fileItems, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileItems = fileItems;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity)
				if (controller.page == SearchAdapter.Page.FileSource) {
					ImageCropActivity.start((Activity) controller.context, ((FileItem) fileItems.get(0)).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, ((FileItem) fileItems.get(0)).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
		}
	}
