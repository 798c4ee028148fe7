/*
 * Draws a picture group that holds several files: app icon, highlighted group name, file count,
 * date, optional highlighted OCR summary and a grid of thumbnails. getView reuses the row's
 * ViewHolder, fills it, then attaches new listeners for the summary, expand, share and OCR
 * actions. renderPictures rebuilds the grid from scratch on each call. It runs from getView and
 * again from the expand handler after that handler sets isExpanded.
 */
package com.brimerel.fiminou.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.search.adapter.SearchGroupController;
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
		final SearchDetailActivity$SearchDetailMultiController$ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.xl_item_group_multipicture_detail, null);
			viewHolder = new SearchDetailActivity$SearchDetailMultiController$ViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (SearchDetailActivity$SearchDetailMultiController$ViewHolder) convertView.getTag();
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
		viewHolder.ocrLayout.setOnClickListener(new SearchDetailActivity$SearchDetailMultiController$1(this, fileGroupItem));
		// Expand is offered only when there are more than six pictures and the group is not yet
		// expanded. For example, nine unexpanded pictures show it, and six pictures never do.
		viewHolder.expandAllView.setVisibility(size <= 6 || fileGroupItem.isExpanded ? View.GONE : View.VISIBLE);
		renderPictures(fileGroupItem, viewHolder.gridLayout, position);
		viewHolder.expandAllView.setOnClickListener(
				new SearchDetailActivity$SearchDetailMultiController$2(this, fileGroupItem, viewHolder, position));
		viewHolder.shareOperation.setOnClickListener(new SearchDetailActivity$SearchDetailMultiController$3(this, fileGroupItem));
		viewHolder.ocrOperation.setOnClickListener(new SearchDetailActivity$SearchDetailMultiController$4(this, fileGroupItem));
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
			FrameLayout fragmentLayout = (FrameLayout) view.findViewById(R.id.fl_imageview);
			// density is truncated before the multiply, so density 2.75 gives 2 * 8 = 16 pixels of
			// top and left padding, not 22.
			fragmentLayout.setPadding((int) density * 8, (int) density * 8, 0, 0);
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
					new SearchDetailActivity$SearchDetailMultiController$5(this, fileGroupItem, position, subPosition));
			// In an unexpanded group, the seventh view (i = 6) is inflated but not added, and the
			// loop stops there. An expanded group adds every view.
			if (fileGroupItem.isExpanded || i < 6) {
				gridLayout.addView(view);
			} else {
				break;
			}
		}
	}

}
