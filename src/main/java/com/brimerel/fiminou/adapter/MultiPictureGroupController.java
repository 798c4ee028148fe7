/*
 * Binds one group of pictures into a RecyclerView row and connects the row's taps to the app's
 * activities and dialogs. bindItem fills the header: the source app icon, group name, picture
 * count, creation date and an optional summary. It then calls addPictureViews to rebuild the
 * picture grid, and the expand button calls it again after marking the group expanded. The
 * expanded flag lives on the FileGroupItem rather than on the holder, so a recycled holder rebound
 * to the same group shows the same state. The page given to the constructor decides which taps are
 * active and which numbers are passed to the started activities.
 */
package com.brimerel.fiminou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ModifyGroupNameDialog;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.FixedImageView;

import java.io.File;

/**
 * The context, page, groupKey and adapter fields used below come from GroupController, filled by
 * the super call with the MultiPicture type.
 */
public class MultiPictureGroupController extends GroupController {
    public MultiPictureGroupController(Context context, FileGroupAdapter.Page page, String groupKey, FileGroupAdapter adapter) {
        super(context, GroupType.MultiPicture, page, groupKey, adapter);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holderValue, final int groupPosition, final FileGroupItem item) {
        // Holders of any other type are left untouched, so a mismatched view type binds nothing
        // instead of failing on the cast.
        if (!(holderValue instanceof MultiPictureGroupViewHolder)) {
            return;
        }
        final MultiPictureGroupViewHolder holder = (MultiPictureGroupViewHolder)holderValue;
        Picasso.with(context).load(item.appIcon).placeholder(R.drawable.app_icon_default).into(holder.appIcon);
        // The icon opens the file-source screen for the group's app only on the AllFile and
        // PictureFiles pages. Other pages set a null listener, so a recycled holder keeps no
        // listener from an earlier bind.
        if (page == FileGroupAdapter.Page.AllFile || page == FileGroupAdapter.Page.PictureFiles) {
            holder.appIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileSourceActivity.start(context, item.appName, item.packageName);
                }
            });
        } else {
            holder.appIcon.setOnClickListener(null);
        }
        MiscUtils.setHighlightText(holder.title, item.groupName, groupKey);
        // One listener serves both the edit area and the title. When the rename dialog is
        // dismissed, whether or not the name changed, the whole adapter is notified so rows rebind
        // with the current group name.
        OnClickListener editClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyGroupNameDialog dialog = new ModifyGroupNameDialog(context, item.groupId, item.groupName);
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        };
        holder.editLayout.setOnClickListener(editClick);
        holder.title.setOnClickListener(editClick);
        final int totalCount = item.fileItemList.size();
        holder.countText.setText(String.format("(%d张)", totalCount));
        holder.dateText.setText(TimeUtils.formatTime(item.groupCreateTime, "yyyy.MM.dd"));
        // The summary row is hidden when the group has no summary. Otherwise the text is shown
        // behind a leading full-width space.
        if (TextUtils.isEmpty(item.groupSummary)) {
            holder.ocrLayout.setVisibility(View.GONE);
        } else {
            MiscUtils.setHighlightText(holder.ocrContent, "　" + item.groupSummary, groupKey);
            holder.ocrLayout.setVisibility(View.VISIBLE);
        }
        // Tapping the summary opens the crop screen on the group's summary file, passing 1 on the
        // FileSource page and 3 on every other page, along with the first file's tag1. Nothing
        // happens when the context is not an Activity.
        holder.ocrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    if (page == FileGroupAdapter.Page.FileSource) {
                        ImageCropActivity.start(
                                (Activity) context, item.summaryFilePath, item.groupName, item.appName, item.packageName, 1, item.fileItemList.get(0).getFileTag1()
                        );
                    } else {
                        ImageCropActivity.start(
                                (Activity) context, item.summaryFilePath, item.groupName, item.appName, item.packageName, 3, item.fileItemList.get(0).getFileTag1()
                        );
                    }
                }
            }
        });
        // The button shows only for a collapsed group with more than six pictures. Seven collapsed
        // pictures show it; six pictures, or an expanded group, hide it.
        holder.expandAll.setVisibility(totalCount > 6 && !item.isExpanded ? View.VISIBLE : View.GONE);
        addPictureViews(item, holder.pictureGrid, groupPosition);
        // The flag is set on the item before rebuilding, so addPictureViews adds every picture and
        // later rebinds keep the full grid. Nothing in this class sets it back to collapsed.
        holder.expandAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isExpanded = true;
                addPictureViews(item, holder.pictureGrid, groupPosition);
                holder.expandAll.setVisibility(View.GONE);
            }
        });
        holder.shareOperation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))) {
                    ShareDialog.shareToDefaultApp(context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), item.fileItemList, "image/*", null, FileGroupAdapter.getPageKey(page));
                } else {
                    new ShareDialog(context, "image/*", item.fileItemList, FileGroupAdapter.getPageKey(page)).show();
                }
            }
        });
        // This works like the summary tap, but it opens the first picture's own file instead of
        // the summary file.
        holder.ocrOperation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    if (page == FileGroupAdapter.Page.FileSource) {
                        ImageCropActivity.start(
                                (Activity) context, item.fileItemList.get(0).getFileAbsolutePath(), item.groupName, item.appName, item.packageName, 1, item.fileItemList.get(0).getFileTag1()
                        );
                    } else {
                        ImageCropActivity.start(
                                (Activity) context, item.fileItemList.get(0).getFileAbsolutePath(), item.groupName, item.appName, item.packageName, 3, item.fileItemList.get(0).getFileTag1()
                        );
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the grid from scratch. Removing the old children first matters because holders are
     * recycled and this method runs again on expand; without it, pictures would be added twice.
     */
    private void addPictureViews(final FileGroupItem item, GridLayout grid, final int groupPosition) {
        grid.removeAllViews();
        final int totalCount = item.fileItemList.size();
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = dm.density;
        // three pictures per row
        final int width = (int)((dm.widthPixels - 88 * density) / 3.0f);
        final int height = (int)(width / ShotsApplication.screenAspectRatio);
        for (int i = 0; i < totalCount; i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.xl_item_single_picture, null);
            FrameLayout frameLayout = view.findViewById(R.id.fl_imageview);
            // 8 dp of top and left padding: 21 px at density 2.625.
            frameLayout.setPadding((int) (density * 8), (int) (density * 8), 0, 0);
            FixedImageView pictureView = view.findViewById(R.id.picture);
            // The size is applied only when the inflated picture already has FrameLayout params.
            // The image is then loaded resized to the same width and height.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)pictureView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                pictureView.setLayoutParams(layoutParams);
            }
            FileItem fileItem = item.fileItemList.get(i);
            pictureView.setOcrInfo(fileItem.getOcrCoordinate(), fileItem.getOcrStatus());
            Picasso.with(context).load(new File(fileItem.getFileAbsolutePath())).resize(width, height).centerCrop().into(pictureView);
            // The loop index is copied to a final local so each click listener keeps its own
            // picture index.
            final int childPosition = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // The page picks the last argument: FROM_ALL_FILE for AllFile, FROM_PICTURE for
                        // PictureFiles and FileSourceCategory, and FROM_FILE_SOURCE for FileSource. Any other
                        // page does nothing.
                        // The group and child positions identify the tapped picture.
                        if (page == FileGroupAdapter.Page.AllFile) {
                            ViewLargeActivity.start(
                                    activity, null, item.appName, item.packageName, groupPosition, childPosition, ViewLargeActivity.FROM_ALL_FILE
                            );
                        } else if (page == FileGroupAdapter.Page.PictureFiles) {
                            ViewLargeActivity.start(
                                    activity, null, item.appName, item.packageName, groupPosition, childPosition, ViewLargeActivity.FROM_PICTURE
                            );
                        } else if (page == FileGroupAdapter.Page.FileSource) {
                            ViewLargeActivity.start(
                                    activity, null, item.appName, item.packageName, groupPosition, childPosition, ViewLargeActivity.FROM_FILE_SOURCE
                            );
                        } else if (page == FileGroupAdapter.Page.FileSourceCategory) {
                            ViewLargeActivity.start(
                                    activity, null, item.appName, item.packageName, groupPosition, childPosition, ViewLargeActivity.FROM_PICTURE
                            );
                        }
                    }
                }
            });
            // a collapsed group shows only its first six pictures
            if (item.isExpanded || i < 6) {
                grid.addView(view);
            } else {
                break;
            }
        }
    }

    /**
     * Looks up the row's child views by id once per inflated row, so bindItem only sets their
     * content and listeners.
     */
    static class MultiPictureGroupViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView title;
        View editLayout;
        ImageView editIcon;
        TextView countText;
        View ocrLayout;
        TextView ocrContent;
        GridLayout pictureGrid;
        View expandAll;
        View ocrOperation;
        View shareOperation;
        ImageView shareIcon;
        ImageView ocrIcon;
        TextView dateText;
        public MultiPictureGroupViewHolder(View view) {
            super(view);
            appIcon = view.findViewById(R.id.app_icon);
            title = view.findViewById(R.id.title);
            editLayout = view.findViewById(R.id.ll_edit);
            countText = view.findViewById(R.id.count);
            editIcon = view.findViewById(R.id.iv_edit);
            ocrLayout = view.findViewById(R.id.rl_ocr);
            ocrContent = view.findViewById(R.id.tv_ocr_content);
            pictureGrid = view.findViewById(R.id.grid_layout);
            expandAll = view.findViewById(R.id.expand_all);
            ocrOperation = view.findViewById(R.id.rl_operation_ocr);
            shareOperation = view.findViewById(R.id.rl_operation_share);
            shareIcon = view.findViewById(R.id.iv_share);
            ocrIcon = view.findViewById(R.id.iv_ocr);
            dateText = view.findViewById(R.id.tv_date);
        }
    }

}
