/*
 * Binds one RecyclerView row for a group whose preview is a single picture: app icon, highlighted
 * group title, date, file count, an optional OCR summary and a thumbnail of the group's first
 * file. bindItem fills the view holder from a FileGroupItem. It then attaches numbered listener
 * classes, each holding this controller and the item, that open the source screen, the rename
 * dialog, the crop screen, the large viewer or the share flow. The page passed to the constructor
 * decides which listeners act and which mode values they pass on.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.TimeUtils;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.scanner.FileGroupItem;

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
        if(viewHolder instanceof SinglePictureGroupController$SinglePictureGroupViewholder){
            final SinglePictureGroupController$SinglePictureGroupViewholder holder = ((SinglePictureGroupController$SinglePictureGroupViewholder)viewHolder);

            Picasso.with(context).load(item.appIcon).placeholder(R.drawable.app_icon_default).into(holder.appIcon);
            // The listener is cleared on other pages so that a recycled row does not keep a click
            // action from an earlier bind.
            if(page == FileGroupAdapter.Page.AllFile || page== FileGroupAdapter.Page.PictureFiles)
                holder.appIcon.setOnClickListener(new SinglePictureGroupController$1(this, item));
            else
                holder.appIcon.setOnClickListener(null);

            // One listener instance serves both the edit container and the title, so both open the
            // same rename dialog.
            View.OnClickListener editClickListener = new SinglePictureGroupController$2(this, item);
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
            holder.ocrLayout.setOnClickListener(new SinglePictureGroupController$3(this, item));

            // The thumbnail width is a third of the screen width after 12 dp of margin. On a 1080
            // px screen at density 3 this gives (1080 - 36) / 3 = 348 px. The height is the width
            // divided by ShotsApplication.screenAspectRatio, so a ratio of 0.75 would give 464 px.
            DisplayMetrics dm =  context.getApplicationContext().getResources().getDisplayMetrics();
            final float dpi =  dm.density;
            int px = (int)((dm.widthPixels - dpi*12)/3);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.picture.getLayoutParams();

            int px2 =(int)(px/ ShotsApplication.screenAspectRatio);
            // The computed size is applied only when the view already has RelativeLayout params.
            if(layoutParams !=null) {
                layoutParams.width = px;
                layoutParams.height = px2;
                holder.picture.setLayoutParams(layoutParams);
            }
            // The OCR coordinates and status come from the first file, which is the same file
            // loaded below at the computed size.
            holder.picture.setOcrInfo(item.fileItemList.get(0).getOcrCoordinate(),item.fileItemList.get(0).getOcrStatus());
            Picasso.with(context).load(new File(item.fileItemList.get(0).getFileAbsolutePath())).resize(px,px2).centerCrop().error(R.drawable.ic_category_picture).into(holder.picture);


            holder.picture.setOnClickListener(new SinglePictureGroupController$4(this, item, position));
            holder.shareOperation.setOnClickListener(new SinglePictureGroupController$5(this, item));
            holder.ocrOperation.setOnClickListener(new SinglePictureGroupController$6(this, item));
        }
    }
}
