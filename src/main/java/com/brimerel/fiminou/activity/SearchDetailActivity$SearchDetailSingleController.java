/*
 * Draws a picture group that shows one thumbnail: app icon, highlighted name, count, date,
 * optional OCR summary and the first file's picture. Each bind reuses or creates the ViewHolder
 * and fills it. It then installs new listeners for the summary, the picture, share and OCR, so
 * every listener captures the group now bound to the row. The adapter sends picture groups with a
 * single file here.
 */
package com.brimerel.fiminou.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.search.adapter.SearchGroupController;

import java.io.File;
import java.util.List;

	class SearchDetailActivity$SearchDetailSingleController extends SearchGroupController<FileGroupItem> {
		
		final  SearchDetailActivity activity;

	
		public SearchDetailActivity$SearchDetailSingleController(
				SearchDetailActivity activity,
				Context context,
				SearchAdapter.Page page, String searchString) {
			super(context, SearchGroupController.GroupType.SinglePicture, page, searchString);
			this.activity = activity;
		}

		@Override
		public View bindView(final int position, View convertView, FileGroupItem groupData) {
			final SearchDetailActivity$SearchDetailSingleController$ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.xl_item_group_singlepicture_detail, null);
				viewHolder = new SearchDetailActivity$SearchDetailSingleController$ViewHolder(this, convertView);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (SearchDetailActivity$SearchDetailSingleController$ViewHolder) convertView.getTag();
			final FileGroupItem fileGroupItem = groupData;
			Picasso.with(context).load(fileGroupItem.appIcon).placeholder(R.drawable.app_icon_default)
					.into(viewHolder.appIcon);
			viewHolder.editIcon.setVisibility(View.INVISIBLE);
			MiscUtils.setHighlightText(viewHolder.title, fileGroupItem.groupName, tag);
			viewHolder.dateText.setText(TimeUtils.formatTime(fileGroupItem.groupCreateTime, "yyyy.MM.dd"));
			final List<FileItem> fileItems = fileGroupItem.fileItemList;
			final int size = fileItems.size();
			viewHolder.countText.setText(String.format("(%d张)", size));
			// A null or empty summary hides the OCR area completely. Otherwise the summary is
			// highlighted after a full-width space.
			if (TextUtils.isEmpty(fileGroupItem.groupSummary)) {
				viewHolder.ocrLayout.setVisibility(View.GONE);
			} else {
				MiscUtils.setHighlightText(viewHolder.ocrContent, "　" + fileGroupItem.groupSummary, tag);
				viewHolder.ocrLayout.setVisibility(View.VISIBLE);
			}
			viewHolder.ocrLayout.setOnClickListener(
					new SearchDetailActivity$SearchDetailSingleController$1(this, fileItems, fileGroupItem));
			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
			float density = dm.density;
			// One third of the screen width minus 12dp. On a 1080-pixel screen at density 3 this
			// is (1080 - 36) / 3 = 348 pixels.
			final int imageWidth = (int)((dm.widthPixels - density * 12)/3);
			// Divides the width by screenAspectRatio, so with 0.5 a width of 348 gives a height of
			// 696.
			final int imageHeight = (int)(imageWidth/ShotsApplication.screenAspectRatio);

			// The cast expects the picture to sit in a RelativeLayout. If no params exist, the
			// layout's own size is kept.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.picture.getLayoutParams();
			if (params != null) {
				params.width = imageWidth;
				params.height = imageHeight;
				viewHolder.picture.setLayoutParams(params);
			}
			// Only element 0 of the group is shown, so the group must not be empty.
			viewHolder.picture.setOcrInfo(groupData.fileItemList.get(0).getOcrCoordinate(), groupData.fileItemList.get(0).getOcrStatus());
			Picasso.with(context).load(new File(groupData.fileItemList.get(0).getFileAbsolutePath())).resize(imageWidth, imageHeight).centerCrop().into(viewHolder.picture);

			// position is the row's index in the list, and the click sends it with sub-position 0.
			viewHolder.picture.setOnClickListener(
					new SearchDetailActivity$SearchDetailSingleController$2(this, fileGroupItem, position));
			viewHolder.shareOperation.setOnClickListener(
					new SearchDetailActivity$SearchDetailSingleController$3(this, fileGroupItem));
			viewHolder.ocrOperation.setOnClickListener(
					new SearchDetailActivity$SearchDetailSingleController$4(this, fileGroupItem));
			return convertView;
		}
	}
