/*
 * Builds and binds the list row for a search hit that falls in a single-picture file group.
 * getView reuses a recycled row through its ViewHolder tag. It then fills the header text, the
 * highlighted title and the OCR summary, sizes the thumbnail to a third of the screen width and
 * loads the group's first file into it. That same first file drives the crop, large-view and OCR
 * actions, while share acts on the group's whole file list. The page given at construction picks
 * the crop mode and the share tag, and the hit counts decide whether the detail link shows.
 */
package com.brimerel.fiminou.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.activity.SearchDetailActivity;
import com.brimerel.fiminou.activity.SearchResultActivity.SearchFileGroupItem;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.FixedImageView;

import java.io.File;
import java.util.List;

public class SearchSingleController extends
		SearchGroupController<SearchFileGroupItem> {
	/**
	 * The page is inherited state; getView later uses it to pick the crop mode and the share tag.
	 */
	public SearchSingleController(Context context, SearchAdapter.Page page) {
		super(context, SearchGroupController.GroupType.SinglePicture, page);
	}

	@Override
	public View bindView(final int position, View convertView, final SearchFileGroupItem item) {
		SearchSingleController.ViewHolder holder = null;

		// A new row is inflated and its ViewHolder is stored as the tag, while a recycled row only
		// fetches the tag, so every field below must be reset on each call.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.xl_item_group_singlepicture_search, null);
			holder = new SearchSingleController.ViewHolder(convertView);

			// A null listener still marks the row clickable in Android's View, so a tap on the row
			// itself does nothing and the actions live on child views.
			convertView.setOnClickListener(null);
			convertView.setTag(holder);
		} else {
			holder = (SearchSingleController.ViewHolder) convertView.getTag();
		}

		final FileGroupItem groupItem = item.fileGroup;

		Picasso.with(context).load(groupItem.appIcon)
				.placeholder(R.drawable.app_icon_default).into(holder.appIcon);

		// Kept final because the detail click passes this exact header text on to
		// SearchDetailActivity.
		final String hintText = context.getString(R.string.search_result_hint3) + context.getString(R.string.search_result_hint4) + item.searchString 
				+ context.getString(R.string.search_result_hint5) + context.getString(R.string.search_result_hint1) + item.type 
				+ String.format(context.getString(R.string.search_result_hint6), item.totalCount);
		holder.searchText.setText(hintText);

		holder.editIcon.setVisibility(View.INVISIBLE);

		MiscUtils.setHighlightText(holder.title, groupItem.groupName, item.searchString);

		holder.date.setText(TimeUtils.formatTime(groupItem.groupCreateTime, "yyyy.MM.dd"));
		final List<FileItem> fileItemList = groupItem.fileItemList;
		int count = fileItemList.size();

		// Counts the files in this group only, unlike item.totalCount, which the header uses.
		holder.count.setText(String.format(context.getString(R.string.search_result_hint7), count));
		if (TextUtils.isEmpty(groupItem.groupSummary)) {
			holder.ocrLayout.setVisibility(View.GONE);
		} else {
			// The leading full-width space indents the summary, and the VISIBLE call matters
			// because a recycled row may still be GONE from an earlier item.
			String summary = "　" + groupItem.groupSummary;
			MiscUtils.setHighlightText(holder.ocrContent, summary, item.searchString);
			holder.ocrLayout.setVisibility(View.VISIBLE);
		}
		// This handler and ocrOperation both open the crop screen on the group's first file, so
		// the group must hold at least one file; the FileSource page passes mode 1 and every other
		// page passes 3.
		holder.ocrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a non-Activity context the tap is ignored, since the start call needs an
				// Activity.
				if (context instanceof Activity) {
					if (page == SearchAdapter.Page.FileSource) {
						ImageCropActivity.start((Activity) context,
								fileItemList.get(0).getFileAbsolutePath(),
								groupItem.groupName, groupItem.appName,
								groupItem.packageName, 1,
								groupItem.fileItemList.get(0).getFileTag1());
					} else {
						ImageCropActivity.start((Activity) context,
								fileItemList.get(0).getFileAbsolutePath(),
								groupItem.groupName, groupItem.appName,
								groupItem.packageName, 3,
								groupItem.fileItemList.get(0).getFileTag1());
					}
				}
			}
		});

		DisplayMetrics dm = context.getApplicationContext()
				.getResources().getDisplayMetrics();
		float density = dm.density;
		// Three thumbnails fit across after 12 dp of margin: at 1080 px wide and density 3, (1080
		// - 36) / 3 = 348 px. The height divides that by ShotsApplication.screenAspectRatio, so a ratio
		// of 0.5 gives 696 px.
		int imageWidth = (int) ((dm.widthPixels - 12 * density) / 3.0f);
		int imageHeight = (int) (imageWidth / ShotsApplication.screenAspectRatio);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.picture
				.getLayoutParams();
		// Without layout params the view keeps its inflated size, but the load below still uses
		// the computed dimensions.
		if (lp != null) {
			lp.width = imageWidth;
			lp.height = imageHeight;
			holder.picture.setLayoutParams(lp);
		}
		// OCR coordinates and status come from the first file, the same one that is loaded as the
		// picture.
		holder.picture.setOcrInfo(groupItem.fileItemList.get(0).getOcrCoordinate(), groupItem.fileItemList.get(0).getOcrStatus());
		Picasso.with(context)
				.load(new File(groupItem.fileItemList.get(0).getFileAbsolutePath()))
				.resize(imageWidth, imageHeight).centerCrop()
				.error(R.drawable.ic_category_picture).into(holder.picture);
		holder.picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					Bundle bundle = new Bundle();
					bundle.putString("type", item.type);
					// All three branches pass identical arguments, so the page does not change
					// where this tap goes; only the search type travels in the bundle.
					if (page == SearchAdapter.Page.AllFile) {
						ViewLargeActivity.start((Activity) context, null,
								groupItem.appName, groupItem.packageName, 0, 0,
								ViewLargeActivity.FROM_SEARCH, bundle);
					} else if (page == SearchAdapter.Page.PictureFiles) {
						ViewLargeActivity.start((Activity) context, null,
								groupItem.appName, groupItem.packageName, 0, 0,
								ViewLargeActivity.FROM_SEARCH, bundle);
					} else {
						ViewLargeActivity.start((Activity) context, null,
								groupItem.appName, groupItem.packageName, 0, 0,
								ViewLargeActivity.FROM_SEARCH, bundle);
					}
				}
			}
		});
		holder.shareOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))) {
					ShareDialog.shareToDefaultApp(context,
							SettingManager.getSharePackageName("image/*"),
							SettingManager.getShareClassName("image/*"),
							groupItem.fileItemList, "image/*", null,
							SearchAdapter.pageTag(page));
				} else {
					ShareDialog shareDialog = new ShareDialog(context,
							"image/*", groupItem.fileItemList,
							SearchAdapter.pageTag(page));
					shareDialog.show();
				}
			}
		});
		// Same crop launch as the OCR summary tap above.
		holder.ocrOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (context instanceof Activity) {
					if (page == SearchAdapter.Page.FileSource) {
						ImageCropActivity.start((Activity) context,
								groupItem.fileItemList.get(0).getFileAbsolutePath(),
								groupItem.groupName, groupItem.appName,
								groupItem.packageName, 1,
								groupItem.fileItemList.get(0).getFileTag1());
					} else {
						ImageCropActivity.start((Activity) context,
								groupItem.fileItemList.get(0).getFileAbsolutePath(),
								groupItem.groupName, groupItem.appName,
								groupItem.packageName, 3,
								groupItem.fileItemList.get(0).getFileTag1());
					}
				}
			}
		});

		// 命中总数与本组数量相同时, 不显示查看详情
		if (item.totalCount == item.groupCount) {
			// INVISIBLE keeps the link's space in the layout, and an invisible view gets no taps,
			// so a listener left over from a recycled row cannot fire.
			holder.detailResult.setVisibility(View.INVISIBLE);
		} else {
			holder.detailResult.setVisibility(View.VISIBLE);
			holder.detailResult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (context instanceof Activity) {
						// Passes the search term, this row's position and the header text built
						// above.
						SearchDetailActivity.start((Activity) context,
								item.searchString, position, hintText);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds each child view, looked up once per inflated row, so binding a recycled row needs no
	 * findViewById calls.
	 */
	static class ViewHolder {
		ImageView appIcon;
		TextView title;
		View editLayout;

		TextView count;
		ImageView editIcon;

		View ocrLayout;
		TextView ocrContent;
		FixedImageView picture;

		View ocrOperation;
		View shareOperation;
		ImageView shareIcon;
		ImageView ocrIcon;
		TextView date;

		TextView searchText;
		TextView searchSuffix;
		TextView detailResult;

		public ViewHolder(View view) {
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			count = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);

			ocrLayout = view.findViewById(R.id.rl_ocr);
			ocrContent = (TextView) view.findViewById(R.id.tv_ocr_content);
			picture = (FixedImageView) view.findViewById(R.id.picture);

			ocrOperation = view.findViewById(R.id.rl_operation_ocr);
			shareOperation = view.findViewById(R.id.rl_operation_share);
			shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			ocrIcon = (ImageView) view.findViewById(R.id.iv_ocr);
			date = (TextView) view.findViewById(R.id.tv_date);

			searchText = (TextView) view.findViewById(R.id.search_text);
			searchSuffix = (TextView) view.findViewById(R.id.search_suffix);
			detailResult = (TextView) view.findViewById(R.id.check_detail_result);
		}
	}

}
