/*
 * Draws a picture group that holds several files: app icon, highlighted group name, file count,
 * date, optional highlighted OCR summary and a grid of thumbnails. getView reuses the row's
 * ViewHolder, fills it, then attaches new listeners for the summary, expand, share and OCR
 * actions. renderPictures rebuilds the grid from scratch on each call. It runs from getView and
 * again from the expand handler after that handler sets isExpanded.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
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

class SearchDetailActivity$SearchDetailMultiController extends SearchGroupController<FileGroupItem> {
		final SearchDetailActivity activity;

	public SearchDetailActivity$SearchDetailMultiController(
			SearchDetailActivity activity,
			Context context,
			SearchAdapter.Page page, String searchString) {
		super(context, SearchGroupController.GroupType.MultiPicture, page, searchString);
		this.activity = activity;
	}

	/**
	 * Listeners are replaced on every bind, so each one captures the group now shown in the
	 * recycled row and not an earlier one.
	 */
	@Override
	public View bindView(final int position, View convertView, FileGroupItem groupData) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.xl_item_group_multipicture_detail, null);
			viewHolder = new ViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		final FileGroupItem fileGroupItem = groupData;
		Picasso.with(context).load(fileGroupItem.appIcon).placeholder(R.drawable.app_icon_default)
				.into(viewHolder.appIcon);
		viewHolder.editIcon.setVisibility(View.INVISIBLE);
		MiscUtils.setHighlightText(viewHolder.title, fileGroupItem.groupName, tag);
		int size = fileGroupItem.fileItemList.size();
		viewHolder.countText.setText(String.format("(%d张)", size));
		viewHolder.dateText.setText(TimeUtils.formatTime(fileGroupItem.groupCreateTime, "yyyy.MM.dd"));
		if (TextUtils.isEmpty(fileGroupItem.groupSummary)) {
			viewHolder.ocrLayout.setVisibility(View.GONE);
		} else {
			MiscUtils.setHighlightText(viewHolder.ocrContent, "　" + fileGroupItem.groupSummary, tag);
			viewHolder.ocrLayout.setVisibility(View.VISIBLE);
		}
		viewHolder.ocrLayout.setOnClickListener(new SummaryClickListener(this, fileGroupItem));
		// Expand is offered only when there are more than six pictures and the group is not yet
		// expanded. For example, nine unexpanded pictures show it, and six pictures never do.
		viewHolder.expandAllView.setVisibility(size <= 6 || fileGroupItem.isExpanded ? View.GONE : View.VISIBLE);
		renderPictures(fileGroupItem, viewHolder.gridLayout, position);
		viewHolder.expandAllView.setOnClickListener(
				new ExpandAllClickListener(this, fileGroupItem, viewHolder, position));
		viewHolder.shareOperation.setOnClickListener(new ShareClickListener(this, fileGroupItem));
		viewHolder.ocrOperation.setOnClickListener(new OcrClickListener(this, fileGroupItem));
		return convertView;
	}

	// Shows the first six pictures of the group, or all of them once expanded.
	void renderPictures(final FileGroupItem fileGroupItem,
			GridLayout gridLayout, final int position) {
		final List<FileItem> fileItems = fileGroupItem.fileItemList;
		final int size = fileItems.size();
		// Clearing first stops a recycled grid from keeping thumbnails of the previous group.
		gridLayout.removeAllViews();
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		float density = dm.density;
		// Three columns across the screen width minus 88dp. On a 1080-pixel-wide screen at density
		// 3 this is (1080 - 264) / 3 = 272 pixels.
		final int imageWidth = (int)((dm.widthPixels - 88 * density)/3);
		// Divides the width by ShotsApplication.screenAspectRatio. With a ratio of 0.5, a width of
		// 272 pixels gives a height of 544.
		final int imageHeight = (int)(imageWidth/ShotsApplication.screenAspectRatio);

		for (int i = 0; i < size; i++) {

			View view = LayoutInflater.from(context).inflate(R.layout.xl_item_single_picture, null);
			FrameLayout imageFrame = (FrameLayout) view.findViewById(R.id.fl_imageview);
			// density is truncated before the multiply, so density 2.75 gives 2 * 8 = 16 pixels of
			// top and left padding, not 22.
			imageFrame.setPadding((int) density * 8, (int) density * 8, 0, 0);
			final FixedImageView imageView = (FixedImageView) view.findViewById(R.id.picture);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			// If the inflated layout supplies no params, the image keeps the size the layout
			// defines.
			if (params != null) {
				params.width = imageWidth;
				params.height = imageHeight;
				imageView.setLayoutParams(params);
			}
			final FileItem fileItem = fileItems.get(i);
			imageView.setOcrInfo(fileItem.getOcrCoordinate(), fileItem.getOcrStatus());

			Picasso.with(context).load(new File(fileItem.getFileAbsolutePath())).resize(imageWidth, imageHeight).centerCrop().into(imageView);
			// Copies i into a final local so the listener receives this picture's index within the
			// group.
			final int subPosition = i;
			imageView.setOnClickListener(
					new PictureClickListener(this, fileGroupItem, position, subPosition));
			// In an unexpanded group, the seventh view (i = 6) is inflated but not added, and the
			// loop stops there. An expanded group adds every view.
			if (fileGroupItem.isExpanded || i < 6) {
				gridLayout.addView(view);
			} else {
				break;
			}
		}
	}

	/**
	 * Click handler for the OCR summary area of a multi-picture row. It opens ImageCropActivity with
	 * the group's summary file path, its names and the first file's tag. It passes 1 on the FileSource
	 * page and 3 on any other page. Nothing happens when the controller's context is not an Activity.
	 */
	static class SummaryClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		SummaryClickListener(
				SearchDetailActivity$SearchDetailMultiController controller, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity)
				if (controller.page == SearchAdapter.Page.FileSource) {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.summaryFilePath,
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.summaryFilePath,
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
		}
	}

	/**
	 * Expand-all click handler for a multi-picture row. It marks the group as expanded before
	 * redrawing, so renderPictures adds every picture instead of stopping at six. It then hides the
	 * expand control. The flag is stored on the group item, so a row recycled later for the same group
	 * also renders expanded.
	 */
	static class ExpandAllClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;
		final ViewHolder viewHolder;
		final int position;

		ExpandAllClickListener(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem,
				final ViewHolder viewHolder, final int position) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			fileGroupItem.isExpanded = true;
			controller.renderPictures(fileGroupItem, viewHolder.gridLayout,
					position);
			viewHolder.expandAllView.setVisibility(View.GONE);
		}
	}

	static class ShareClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		ShareClickListener(
				SearchDetailActivity$SearchDetailMultiController controller, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			// A null or empty saved package name means no default app is set.
			if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))){
				ShareDialog.shareToDefaultApp(controller.context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), fileGroupItem.fileItemList,
                        "image/*", null, SearchAdapter.pageTag(controller.page));
			}else {
				new ShareDialog(controller.context, "image/*", fileGroupItem.fileItemList, SearchAdapter.pageTag(controller.page)).show();
			}
		}
	}

	/**
	 * OCR-operation click handler for a multi-picture row. It opens ImageCropActivity on the group's
	 * first file, not on the summary path the summary handler uses. It also passes the group's names
	 * and the first file's tag, with 1 on the FileSource page and 3 elsewhere. It does nothing unless
	 * the controller's context is an Activity.
	 */
	static class OcrClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		OcrClickListener(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.FileSource) {
					// Element 0 is read, so the group must hold at least one file.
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
	 * Click handler for one thumbnail in a multi-picture grid. It opens ViewLargeActivity with a null
	 * path, the group's app and package names, the row position and the picture's index in the group
	 * as subPosition. It also passes FROM_SEARCH and the activity's resultExtras. All three page
	 * branches make the same call.
	 */
	static class PictureClickListener implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;
		final int position;
		final int subPosition;

		PictureClickListener(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem, final int position,
				final int subPosition) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.position = position;
			this.subPosition = subPosition;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.AllFile) {
					// resultExtras is read at click time, so it reflects the most recent
					// loadSearchResult.
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				} else if (controller.page == SearchAdapter.Page.PictureFiles) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				} else {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, ViewLargeActivity.FROM_SEARCH, controller.activity.resultExtras);
				}
			}
		}
	}

	/**
	 * Holds the views of one multi-picture row. They are looked up by id once when the row is inflated
	 * and then reused through the row's tag. The controller's getView fills them on every bind,
	 * renderPictures puts the thumbnails into gridLayout, and expandAllView switches between six
	 * pictures and all of them.
	 */
	static class ViewHolder {
		final SearchDetailActivity$SearchDetailMultiController controller;
		ImageView appIcon;
		TextView title;
		View editLayout;
		TextView countText;
		ImageView editIcon;
		View ocrLayout;
		TextView ocrContent;
		/**
		 * Its children are removed and rebuilt on every render, so no thumbnail view survives from
		 * one bind to the next.
		 */
		GridLayout gridLayout;
		View expandAllView;
		View ocrOperation;
		View shareOperation;
		ImageView shareIcon;
		ImageView ocrIcon;
		TextView dateText;

		public ViewHolder(
				SearchDetailActivity$SearchDetailMultiController controller, View view) {
			this.controller = controller;
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			countText = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);
			ocrLayout = view.findViewById(R.id.rl_ocr);
			ocrContent = (TextView) view.findViewById(R.id.tv_ocr_content);
			gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
			expandAllView = view.findViewById(R.id.expand_all);
			ocrOperation = view.findViewById(R.id.rl_operation_ocr);
			shareOperation = view.findViewById(R.id.rl_operation_share);
			shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			ocrIcon = (ImageView) view.findViewById(R.id.iv_ocr);
			dateText = (TextView) view.findViewById(R.id.tv_date);
		}
	}
}
