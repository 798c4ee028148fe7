/*
 * Binds one RecyclerView row for a group whose preview is a single picture: app icon, highlighted
 * group title, date, file count, an optional OCR summary and a thumbnail of the group's first
 * file. bindItem fills the view holder from a FileGroupItem. It then attaches nested listener
 * classes, each holding this controller and the item, that open the source screen, the rename
 * dialog, the crop screen, the large viewer or the share flow. The page passed to the constructor
 * decides which listeners act and which mode values they pass on.
 */
package com.brimerel.fiminou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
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
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dialog.ModifyGroupNameDialog;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;
import com.brimerel.fiminou.view.FixedImageView;

import java.io.File;

/**
 * 单张图片的布局
 */
public class SinglePictureGroupController extends GroupController{

    public SinglePictureGroupController(Context context, FileGroupAdapter.Page page, String keyword, FileGroupAdapter adapter) {
        super(context, GroupController.GroupType.SinglePicture, page, keyword, adapter);
    }

    /**
     * Does nothing unless the holder is this controller's own view holder type. The item must hold
     * at least one file, because the thumbnail, the OCR overlay and several click handlers read
     * fileItemList.get(0).
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, FileGroupItem item) {
        if(viewHolder instanceof SinglePictureGroupViewholder){
            final SinglePictureGroupViewholder holder = ((SinglePictureGroupViewholder)viewHolder);

            Picasso.with(context).load(item.appIcon).placeholder(R.drawable.app_icon_default).into(holder.appIcon);
            // The listener is cleared on other pages so that a recycled row does not keep a click
            // action from an earlier bind.
            if(page == FileGroupAdapter.Page.AllFile || page== FileGroupAdapter.Page.PictureFiles)
                holder.appIcon.setOnClickListener(new AppIconClickListener(this, item));
            else
                holder.appIcon.setOnClickListener(null);

            // One listener instance serves both the edit container and the title, so both open the
            // same rename dialog.
            View.OnClickListener editClickListener = new RenameClickListener(this, item);
            //编辑按钮
            holder.editContainer.setOnClickListener(editClickListener);
            MiscUtils.setHighlightText(holder.title,item.groupName,groupKey);
            holder.title.setOnClickListener(editClickListener);

            holder.dateText.setText(TimeUtils.formatTime(item.groupCreateTime,"yyyy.MM.dd"));
            int count = item.fileItemList.size();
            holder.countText.setText(String.format("(%d张)",count));

            if(TextUtils.isEmpty(item.groupSummary)) {
                holder.ocrLayout.setVisibility(View.GONE);
            }else{
                // A leading full-width space indents the summary, and groupKey highlights the
                // search keyword here just as it does in the title.
                MiscUtils.setHighlightText(holder.ocrContent,"\u3000"+item.groupSummary,groupKey);
                holder.ocrLayout.setVisibility(View.VISIBLE);
            }
            holder.ocrLayout.setOnClickListener(new SummaryClickListener(this, item));

            // The thumbnail width is a third of the screen width after 12 dp of margin. On a 1080
            // px screen at density 3 this gives (1080 - 36) / 3 = 348 px. The height is the width
            // divided by ShotsApplication.screenAspectRatio, so a ratio of 0.75 would give 464 px.
            DisplayMetrics dm =  context.getApplicationContext().getResources().getDisplayMetrics();
            final float density =  dm.density;
            int width = (int)((dm.widthPixels - density*12)/3);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();

            int height =(int)(width/ ShotsApplication.screenAspectRatio);
            // The computed size is applied only when the view already has RelativeLayout params.
            if(layoutParams !=null) {
                layoutParams.width = width;
                layoutParams.height = height;
                holder.picture.setLayoutParams(layoutParams);
            }
            // The OCR coordinates and status come from the first file, which is the same file
            // loaded below at the computed size.
            holder.picture.setOcrInfo(item.fileItemList.get(0).getOcrCoordinate(),item.fileItemList.get(0).getOcrStatus());
            Picasso.with(context).load(new File(item.fileItemList.get(0).getFileAbsolutePath())).resize(width,height).centerCrop().error(R.drawable.ic_category_picture).into(holder.picture);


            holder.picture.setOnClickListener(new PictureClickListener(this, item, position));
            holder.shareOperation.setOnClickListener(new ShareClickListener(this, item));
            holder.ocrOperation.setOnClickListener(new OcrClickListener(this, item));
        }
    }

    /**
     * Click handler for the app icon that opens FileSourceActivity for the group's source app,
     * identified by its app name and package name. It is attached only on the AllFile and PictureFiles
     * pages.
     */
    static class AppIconClickListener
      implements View.OnClickListener
    {
      final SinglePictureGroupController controller;
      final FileGroupItem item;

      AppIconClickListener(SinglePictureGroupController controller, FileGroupItem item)
      {
        this.controller = controller;
        this.item = item;
      }

      public void onClick(View view)
      {
        FileSourceActivity.start(controller.context, item.appName, item.packageName);
      }
    }

    /**
     * Click handler for the title and the edit button that opens ModifyGroupNameDialog with the
     * group's id and current name.
     */
    static class RenameClickListener
      implements View.OnClickListener
    {
      final SinglePictureGroupController controller;
      final FileGroupItem item;

      RenameClickListener(SinglePictureGroupController controller, FileGroupItem item)
      {
        this.controller = controller;
        this.item = item;
      }

      public void onClick(View view)
      {
        ModifyGroupNameDialog dialog = new ModifyGroupNameDialog(controller.context, item.groupId, item.groupName);
        // The dismiss listener is set before show, so the list is refreshed once the dialog closes.
        dialog.setOnDismissListener(new RefreshOnDismissListener(this));
        dialog.show();
      }

      /**
       * Dismiss callback for the rename dialog that refreshes the whole group adapter so a changed name
       * is shown. It runs whenever the dialog closes, whether or not a name was saved.
       */
      static class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
          final RenameClickListener parentListener;

          RefreshOnDismissListener(RenameClickListener parentListener) {
              this.parentListener = parentListener;
          }

          public void onDismiss(DialogInterface dialogInterface) {
              this.parentListener.controller.adapter.notifyDataSetChanged();
          }
      }
    }

    /**
     * Click handler for the OCR summary area that opens ImageCropActivity on the group's summary file
     * and records an OCR text click event.
     */
    static class SummaryClickListener implements View.OnClickListener {
        final SinglePictureGroupController controller;
        final FileGroupItem item;

        SummaryClickListener(SinglePictureGroupController controller, FileGroupItem item) {
            this.controller = controller;
            this.item = item;
        }

        /**
         * Nothing happens when the controller's context is not an Activity, because
         * ImageCropActivity.start takes one. The page picks the mode value: 1 on the FileSource page
         * and 3 on every other page. The same value goes to getCropTypeName, so the recorded event
         * matches the screen that was opened. The tag passed along comes from the group's first file.
         */
        public void onClick(View view) {
            if(this.controller.context instanceof Activity) {
                if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                    ImageCropActivity.start((Activity)this.controller.context, this.item.summaryFilePath, this.item.groupName, this.item.appName, this.item.packageName, 1, this.item.fileItemList.get(0).getFileTag1());
                    //上传点击图片上的OCR文字事件
                    StatisticsUtil.onOcrTextClick(this.item.summaryFilePath, this.item.groupName, MiscUtils.getFileName(this.item.summaryFilePath), MiscUtils.getCropTypeName(1));
                } else {
                    ImageCropActivity.start((Activity)this.controller.context, this.item.summaryFilePath, this.item.groupName, this.item.appName, this.item.packageName, 3, this.item.fileItemList.get(0).getFileTag1());
                    //上传点击图片上的OCR文字事件
                    StatisticsUtil.onOcrTextClick(this.item.summaryFilePath, this.item.groupName, MiscUtils.getFileName(this.item.summaryFilePath), MiscUtils.getCropTypeName(3));
                }
            }

        }
    }

    /**
     * Click handler for the thumbnail that opens ViewLargeActivity at the row's position.
     */
    static class PictureClickListener implements View.OnClickListener {
        final SinglePictureGroupController controller;
        final FileGroupItem item;
        final int position;

        PictureClickListener(SinglePictureGroupController controller, FileGroupItem item, int position) {
            this.controller = controller;
            this.item = item;
            this.position = position;
        }

        /**
         * Requires an Activity context. The last argument depends on the page: AllFile passes
         * FROM_ALL_FILE, PictureFiles and FileSourceCategory pass FROM_PICTURE, and FileSource passes
         * FROM_FILE_SOURCE. On any other page the click does nothing. position is the adapter position
         * captured when the row was bound, and the second argument is always null here.
         */
        public void onClick(View view) {
            if(this.controller.context instanceof Activity) {
                Activity activity = (Activity)this.controller.context;
                if(this.controller.page == FileGroupAdapter.Page.AllFile) {
                    ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, ViewLargeActivity.FROM_ALL_FILE);
                } else if(this.controller.page == FileGroupAdapter.Page.PictureFiles) {
                    ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, ViewLargeActivity.FROM_PICTURE);
                } else if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                    ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, ViewLargeActivity.FROM_FILE_SOURCE);
                } else if(this.controller.page == FileGroupAdapter.Page.FileSourceCategory) {
                    ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, ViewLargeActivity.FROM_PICTURE);
                }
            }

        }
    }

    static class ShareClickListener implements View.OnClickListener {
        final SinglePictureGroupController controller;
        final FileGroupItem item;

        ShareClickListener(SinglePictureGroupController controller, FileGroupItem item) {
            this.controller = controller;
            this.item = item;
        }

        public void onClick(View view) {
            if(!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))) {
                ShareDialog.shareToDefaultApp(this.controller.context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), this.item.fileItemList, "image/*", null, FileGroupAdapter.getPageKey(this.controller.page));
            } else {
                (new ShareDialog(this.controller.context, "image/*", this.item.fileItemList, FileGroupAdapter.getPageKey(this.controller.page))).show();
            }

        }
    }

    /**
     * Click handler for the OCR button. It opens ImageCropActivity on the first file's own path,
     * whereas the summary click uses summaryFilePath, and it records no statistics event.
     */
    static class OcrClickListener implements View.OnClickListener {
        final SinglePictureGroupController controller;
        final FileGroupItem item;

        OcrClickListener(SinglePictureGroupController controller, FileGroupItem item) {
            this.controller = controller;
            this.item = item;
        }

        /**
         * Needs an Activity context. The mode is 1 on the FileSource page and 3 elsewhere, and the
         * group must hold at least one file, since both the path and the tag come from index 0.
         */
        public void onClick(View view) {
            if(this.controller.context instanceof Activity) {
                if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                    ImageCropActivity.start((Activity)this.controller.context, this.item.fileItemList.get(0).getFileAbsolutePath(), this.item.groupName, this.item.appName, this.item.packageName, 1, this.item.fileItemList.get(0).getFileTag1());
                } else {
                    ImageCropActivity.start((Activity)this.controller.context, this.item.fileItemList.get(0).getFileAbsolutePath(), this.item.groupName, this.item.appName, this.item.packageName, 3, this.item.fileItemList.get(0).getFileTag1());
                }
            }

        }
    }

    /**
     * Holds the child views of a single-picture group row. They are looked up once by id when the
     * holder is created, so bindItem can reuse them on every bind.
     */
    public static class SinglePictureGroupViewholder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView title;
        TextView countText;
        TextView dateText;
        ImageView editIcon;
        View editContainer;
        View ocrLayout;
        TextView ocrContent;
        FixedImageView picture;
        View shareOperation;
        ImageView shareIcon;
        View ocrOperation;
        ImageView ocrIcon;

        /**
         * Each cast requires the layout to use matching widget types. In particular, picture must be a
         * FixedImageView, because bindItem calls setOcrInfo on it. An id missing from the layout
         * leaves its field null.
         */
        public SinglePictureGroupViewholder(View itemView) {
            super(itemView);
            this.appIcon = (ImageView)itemView.findViewById(R.id.app_icon);
            this.title = (TextView)itemView.findViewById(R.id.title);
            this.editContainer = itemView.findViewById(R.id.ll_edit);
            this.countText = (TextView)itemView.findViewById(R.id.count);
            this.editIcon = (ImageView)itemView.findViewById(R.id.iv_edit);
            this.ocrLayout = itemView.findViewById(R.id.rl_ocr);
            this.ocrContent = (TextView)itemView.findViewById(R.id.tv_ocr_content);
            this.picture = (FixedImageView)itemView.findViewById(R.id.picture);
            this.ocrOperation = itemView.findViewById(R.id.rl_operation_ocr);
            this.shareOperation = itemView.findViewById(R.id.rl_operation_share);
            this.shareIcon = (ImageView)itemView.findViewById(R.id.iv_share);
            this.ocrIcon = (ImageView)itemView.findViewById(R.id.iv_ocr);
            this.dateText = (TextView)itemView.findViewById(R.id.tv_date);
        }
    }
}
