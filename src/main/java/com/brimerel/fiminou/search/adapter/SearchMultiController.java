/*
 * Builds a search-result row for a group of several pictures. The row has a header with app icon,
 * highlighted title, count and date, an optional highlighted OCR summary, a grid of thumbnails,
 * and share, OCR and detail actions. bindView reuses the row's holder through the view tag and
 * sets most listeners again on every bind, so a recycled row does not keep the previous group's
 * handlers. fillPictureGrid shows at most six thumbnails until the expand button sets the group's
 * isExpanded flag. Because that flag lives on the FileGroupItem, the expanded state survives row
 * recycling.
 */
package com.brimerel.fiminou.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.activity.SearchDetailActivity;
import com.brimerel.fiminou.activity.SearchResultActivity;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.FixedImageView;

import java.io.File;

public class SearchMultiController extends SearchGroupController<SearchResultActivity.SearchFileGroupItem> {

    /**
     * The group type is fixed to MultiPicture; only the page differs between instances.
     */
    public SearchMultiController(Context context, SearchAdapter.Page page) {
        super(context, SearchGroupController.GroupType.MultiPicture, page);
    }

    @Override
    public View bindView(int position, View convertView,
                         final SearchResultActivity.SearchFileGroupItem groupItem) {
        ViewHolder holder;

        // A fresh row is inflated without a parent and gets a new holder stored as its tag. A
        // recycled row hands back its holder from the tag, so both paths reach the same fields.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xl_item_group_multipicture_search, null);
            // Setting a null listener still marks the row clickable, so taps on the row background
            // are taken by the row itself.
            convertView.setOnClickListener(null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FileGroupItem fileGroup = groupItem.fileGroup;
        // The controller-wide tag is overwritten with this group's search string and drives both
        // highlight calls below. It changes on every bind, so it reflects only the most recently
        // bound row.
        tag = groupItem.searchString;
        Picasso.with(context).load(fileGroup.appIcon)
                .placeholder(R.drawable.app_icon_default)
                .into(holder.appIcon);

        // The header sentence joins resource strings with the search string and result type, and
        // feeds totalCount into the hint6 format. The same text is passed on to
        // SearchDetailActivity.
        final String text = context.getString(R.string.search_result_hint3) + context.getString(R.string.search_result_hint4) + groupItem.searchString + context.getString(R.string.search_result_hint5)
                + context.getString(R.string.search_result_hint1) + groupItem.type + String.format(context.getString(R.string.search_result_hint6),
                groupItem.totalCount);
        holder.searchText.setText(text);
        // INVISIBLE rather than GONE keeps the edit icon's space in the header.
        holder.editIcon.setVisibility(View.INVISIBLE);

        // 显示标题， 并设置tag
        MiscUtils.setHighlightText(holder.title, fileGroup.groupName,
                tag);
        final int count = fileGroup.fileItemList.size();
        // Shows how many pictures this group holds; for example, five items give "(5张)".
        holder.countText.setText(String.format("(%d张)", count));
        holder.dateText.setText(TimeUtils.formatTime(fileGroup.groupCreateTime, "yyyy.MM.dd"));

        // Without a summary the whole OCR block is hidden. Otherwise a full-width space is
        // prefixed before the search string is highlighted in it.
        if (TextUtils.isEmpty(fileGroup.groupSummary)) {
            holder.ocrLayout.setVisibility(View.GONE);
        } else {
            MiscUtils.setHighlightText(holder.ocrContent, "　" + fileGroup.groupSummary, tag);
            holder.ocrLayout.setVisibility(View.VISIBLE);
        }
        // Passes the summary image path and the first file's tag. FileSource pages pass the
        // integer 1 and every other page passes 3. get(0) requires the group to hold at least one
        // file.
        holder.ocrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity, the click does nothing.
                if (context instanceof Activity) {
                    if (page == SearchAdapter.Page.FileSource) {
                        ImageCropActivity.start(
                                (Activity) context, fileGroup.summaryFilePath,
                                fileGroup.groupName, fileGroup.appName,
                                fileGroup.packageName,
                                1,
                                fileGroup.fileItemList.get(0).getFileTag1());
                    } else {
                        ImageCropActivity.start((Activity) context, fileGroup.summaryFilePath,
                                fileGroup.groupName, fileGroup.appName,
                                fileGroup.packageName,
                                3, fileGroup
                                        .fileItemList.get(0).getFileTag1());
                    }
                }

            }
        });

        // For example, 8 files not yet expanded show the button, while 8 expanded files or 6 or
        // fewer files hide it.
        holder.expandAll.setVisibility(count > 6 ?
                (fileGroup.isExpanded ? View.GONE : View.VISIBLE) : View.GONE);
        fillPictureGrid(groupItem, holder.gridLayout, position);

        // 展开全部
        holder.expandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag on the shared group model before refilling makes
                // fillPictureGrid add every picture. The group also stays expanded when this row
                // is bound again later.
                fileGroup.isExpanded = true;
                fillPictureGrid(groupItem, holder.gridLayout,
                        position);
                holder.expandAll.setVisibility(View.GONE);
            }
        });

        holder.shareOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a default image share target is configured, the whole file list goes
                // straight to it; otherwise the chooser dialog opens. pageTag may pass null for
                // pages it does not map.
                if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))) {
                    ShareDialog.shareToDefaultApp(context, SettingManager.getSharePackageName("image/*"),
                            SettingManager.getShareClassName("image/*"), fileGroup.fileItemList,
                            "image/*", null, SearchAdapter.pageTag(page));
                } else {
                    new ShareDialog(context, "image/*",
                            fileGroup.fileItemList, SearchAdapter.pageTag(page)).show();
                }
            }
        });

        // Same launch as the summary block, except it passes the first file's own path instead of
        // summaryFilePath.
        holder.ocrOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    if (page == SearchAdapter.Page.FileSource) {
                        ImageCropActivity.start(
                                (Activity) context, fileGroup.fileItemList.get(0).getFileAbsolutePath(),
                                fileGroup.groupName, fileGroup.appName,
                                fileGroup.packageName,
                                1,
                                fileGroup.fileItemList.get(0).getFileTag1());
                    } else {
                        ImageCropActivity.start((Activity) context, fileGroup.fileItemList.get(0).getFileAbsolutePath(),
                                fileGroup.groupName, fileGroup.appName,
                                fileGroup.packageName,
                                3, fileGroup
                                        .fileItemList.get(0).getFileTag1());
                    }
                }
            }
        });

        // The detail link appears only when the two counts differ, for example totalCount 12 with
        // groupCount 8. It opens SearchDetailActivity with this row's position and header text.
        if (groupItem.totalCount == groupItem.groupCount) {
            holder.checkDetailText.setVisibility(View.INVISIBLE);
        } else {
            holder.checkDetailText.setVisibility(View.VISIBLE);
            holder.checkDetailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        SearchDetailActivity.start((Activity) context, groupItem.searchString, position, text);
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * 填充图片框, 默认显示6个图片， 多于6个图片需要点击“展开全部”
     */
    private void fillPictureGrid(
            final SearchResultActivity.SearchFileGroupItem groupItem,
            GridLayout gridLayout, final int groupPosition) {
        // Clearing first lets the expand button call this again on the same grid without
        // duplicating thumbnails.
        gridLayout.removeAllViews();

        final FileGroupItem fileGroup = groupItem.fileGroup;
        int count = fileGroup.fileItemList.size();
        DisplayMetrics displayMetrics =
                context.getApplicationContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Fits three thumbnails per row across the screen width minus 88dp. For example, 1080px
        // wide at density 3 gives (1080 - 264) / 3 = 272px. The height divides that width by
        // ShotsApplication.screenAspectRatio.
        int picWidth = (int) ((displayMetrics.widthPixels - density * 88) / 3);
        int picHeight = (int) (picWidth / ShotsApplication.screenAspectRatio);

        for (int i = 0; i < count; i++) {
            final int position = i;
            // Each thumbnail gets a newly inflated cell, since the grid was emptied above.
            final View convertView = LayoutInflater.from(context).inflate(
                    R.layout.xl_item_single_picture, null);

            FrameLayout imageContainer = (FrameLayout) convertView
                    .findViewById(R.id.fl_imageview);
            // 8 dp of padding: 22 px at density 2.75.
            imageContainer.setPadding((int) (density * 8),
                    (int) (density * 8), 0, 0);
            FixedImageView pictureView = (FixedImageView) convertView
                    .findViewById(R.id.picture);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pictureView
                    .getLayoutParams();
            // Resizing is skipped when the picture has no layout parameters.
            if (layoutParams != null) {
                layoutParams.width = picWidth;
                layoutParams.height = picHeight;
                pictureView.setLayoutParams(layoutParams);
            }

            FileItem fileItem = fileGroup.fileItemList.get(i);
            // Hands the file's OCR coordinates and status to FixedImageView.
            pictureView.setOcrInfo(fileItem.getOcrCoordinate(),
                    fileItem.getOcrStatus());
            Picasso.with(context)
                    .load(new File(fileItem.getFileAbsolutePath()))
                    .resize(picWidth, picHeight).centerCrop().into(pictureView);

            // 打开大图
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the large viewer at this thumbnail's index within the group, with the
                    // group's app name and package and the result type in the bundle. All three
                    // page branches make the same call.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        final Bundle bundle = new Bundle();
                        bundle.putString("type", groupItem.type);
                        if (page == SearchAdapter.Page.AllFile) {
                            ViewLargeActivity.start(
                                    activity, null, fileGroup.appName,
                                    fileGroup.packageName,
                                    0, position,
                                    ViewLargeActivity.FROM_SEARCH, bundle);
                        } else if (page == SearchAdapter.Page.PictureFiles) {
                            ViewLargeActivity.start(
                                    activity, null, fileGroup.appName,
                                    fileGroup.packageName,
                                    0, position,
                                    ViewLargeActivity.FROM_SEARCH, bundle);
                        } else {
                            ViewLargeActivity.start(
                                    activity, null, fileGroup.appName,
                                    fileGroup.packageName,
                                    0, position,
                                    ViewLargeActivity.FROM_SEARCH, bundle);
                        }
                    }
                }
            });

            // Without expansion, items 0 to 5 are added and the loop stops at index 6; for
            // example, 10 files show 6. Expanded groups add every item.
            if (fileGroup.isExpanded || position < 6) {// 默认显示6张或展开全部
                gridLayout.addView(convertView);
            } else {
                break;
            }
        }
    }

    /**
     * Caches the child views of a multi-picture search row. SearchMultiController looks them up once
     * per inflated row and later finds them again through the view's tag, so rebinding a recycled row
     * avoids repeated findViewById calls. Fields are package-private and read directly by the
     * controller.
     */
    static class ViewHolder{
        ImageView appIcon;
        TextView title;
        View editLayout;
        TextView countText;
        ImageView editIcon;

        View ocrLayout;
        TextView ocrContent;

        GridLayout gridLayout;

        View expandAll;

        View ocrOperation;
        View shareOperation;
        ImageView shareIcon;
        ImageView ocrIcon;

        TextView dateText;

        TextView checkDetailText;
        TextView searchText;
        TextView searchSuffix;

        /**
         * Every id must exist in the row layout with the cast widget type. A missing id leaves the
         * field null and fails only when bindView touches it, while a different widget class throws
         * ClassCastException here.
         */
        public ViewHolder(View rootView){
            appIcon=(ImageView)rootView.findViewById(R.id.app_icon);
            title=(TextView)rootView.findViewById(R.id.title);
            editLayout=rootView.findViewById(R.id.ll_edit);
            countText=(TextView)rootView.findViewById(R.id.count);
            editIcon=(ImageView)rootView.findViewById(R.id.iv_edit);

            ocrLayout=rootView.findViewById(R.id.rl_ocr);
            ocrContent=(TextView)rootView.findViewById(R.id.tv_ocr_content);

            gridLayout=(GridLayout)rootView.findViewById(R.id.grid_layout);

            expandAll=rootView.findViewById(R.id.expand_all);

            ocrOperation=rootView.findViewById(R.id.rl_operation_ocr);
            shareOperation=rootView.findViewById(R.id.rl_operation_share);
            shareIcon=(ImageView)rootView.findViewById(R.id.iv_share);
            ocrIcon=(ImageView)rootView.findViewById(R.id.iv_ocr);

            dateText=(TextView)rootView.findViewById(R.id.tv_date);

            searchText=(TextView)rootView.findViewById(R.id.search_text);
            searchSuffix=(TextView)rootView.findViewById(R.id.search_suffix);
            checkDetailText=(TextView)rootView.findViewById(R.id.check_detail_result);
        }
    }
}
