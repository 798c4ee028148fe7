/*
 * Draws a picture group that shows one thumbnail: app icon, highlighted name, count, date,
 * optional OCR summary and the first file's picture. Each bind reuses or creates the ViewHolder
 * and fills it. It then installs new listeners for the summary, the picture, share and OCR, so
 * every listener captures the group now bound to the row. The adapter sends picture groups with a
 * single file here.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.search.adapter.SearchGroupController;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.FixedImageView;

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
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.xl_item_group_singlepicture_detail, null);
				viewHolder = new ViewHolder(this, convertView);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();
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
					new SummaryClickListener(this, fileItems, fileGroupItem));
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
					new PictureClickListener(this, fileGroupItem, position));
			viewHolder.shareOperation.setOnClickListener(
					new ShareClickListener(this, fileGroupItem));
			viewHolder.ocrOperation.setOnClickListener(
					new OcrClickListener(this, fileGroupItem));
			return convertView;
		}

	/**
	 * Click handler for the OCR summary of a single-picture row. It opens ImageCropActivity with the
	 * path of the first entry of the list captured at bind time, plus the group's names and the first
	 * file's tag. It passes 1 on the FileSource page and 3 elsewhere. The captured list is the group's
	 * own fileItemList, so both reads refer to the same first file.
	 */
	static class SummaryClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final List<FileItem> fileItems;
		final FileGroupItem fileGroupItem;

		SummaryClickListener(
				SearchDetailActivity$SearchDetailSingleController controller,
				final List<FileItem> fileItems, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileItems = fileItems;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity)
				if (controller.page == SearchAdapter.Page.FileSource) {
					ImageCropActivity.start((Activity) controller.context, fileItems.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileItems.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
		}
	}

	/**
	 * Click handler for the picture of a single-picture row. It opens ViewLargeActivity with a null
	 * path, the group's app and package names and the row position. It uses sub-position 0 because the
	 * row shows only the first picture, then passes FROM_SEARCH and the activity's current
	 * resultExtras. Every page branch makes the same call.
	 */
	static class PictureClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final FileGroupItem fileGroupItem;
		final int position;

		PictureClickListener(
				SearchDetailActivity$SearchDetailSingleController controller,
				final FileGroupItem fileGroupItem, final int position) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.AllFile) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				} else if (controller.page == SearchAdapter.Page.PictureFiles) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				} else {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				}
			}
		}
	}

	static class ShareClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final FileGroupItem fileGroupItem;

		ShareClickListener(
				SearchDetailActivity$SearchDetailSingleController controller,
				final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			// A null or empty saved package name counts as no saved app.
			if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))){
				ShareDialog.shareToDefaultApp(controller.context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), fileGroupItem.fileItemList,
                        "image/*", null, SearchAdapter.pageTag(controller.page));
			}else {
				new ShareDialog(controller.context, "image/*", fileGroupItem.fileItemList, SearchAdapter.pageTag(controller.page)).show();
			}
		}
	}

	/**
	 * OCR-operation click handler for a single-picture row. It opens ImageCropActivity on the group's
	 * first file with the group's names and that file's tag, passing 1 on the FileSource page and 3 on
	 * all others. It does nothing unless the controller's context is an Activity, which the cast
	 * requires.
	 */
	static class OcrClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final FileGroupItem fileGroupItem;

		OcrClickListener(
				SearchDetailActivity$SearchDetailSingleController controller,
				final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.FileSource) {
					// The group must contain at least one file, since element 0 is read.
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
			}
		}
	}

	/**
	 * Holds the views of one single-picture row, looked up by id once when the row is inflated and
	 * kept in the row's tag for reuse. The single controller sizes picture, gives it the OCR data and
	 * loads the first file into it. ocrLayout shows the highlighted summary, and the two operation
	 * views carry the share and OCR handlers.
	 */
	static class ViewHolder {
			final SearchDetailActivity$SearchDetailSingleController controller;
			ImageView appIcon;
			TextView title;
			View editLayout;
			TextView countText;
			ImageView editIcon;
			View ocrLayout;
			TextView ocrContent;
			/**
			 * Typed as FixedImageView because the controller calls setOcrInfo on it.
			 */
			FixedImageView picture;
			View ocrOperation;
			View shareOperation;
			ImageView shareIcon;
			ImageView ocrIcon;
			TextView dateText;

			public ViewHolder(
					SearchDetailActivity$SearchDetailSingleController controller, View view) {
				this.controller = controller;
				appIcon = (ImageView) view.findViewById(R.id.app_icon);
				title = (TextView) view.findViewById(R.id.title);
				editLayout = view.findViewById(R.id.ll_edit);
				countText = (TextView) view.findViewById(R.id.count);
				editIcon = (ImageView) view.findViewById(R.id.iv_edit);
				ocrLayout = view.findViewById(R.id.rl_ocr);
				ocrContent = (TextView) view.findViewById(R.id.tv_ocr_content);
				picture = (FixedImageView) view.findViewById(R.id.picture);
				ocrOperation = view.findViewById(R.id.rl_operation_ocr);
				shareOperation = view.findViewById(R.id.rl_operation_share);
				shareIcon = (ImageView) view.findViewById(R.id.iv_share);
				ocrIcon = (ImageView) view.findViewById(R.id.iv_ocr);
				dateText = (TextView) view.findViewById(R.id.tv_date);
			}
		}
	}
