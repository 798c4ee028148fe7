/*
 * Holds the child views of a single-picture group row. They are looked up once by id when the
 * holder is created, so bindItem can reuse them on every bind.
 */
package com.brimerel.fiminou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.view.FixedImageView;

public class SinglePictureGroupController$SinglePictureGroupViewholder extends RecyclerView.ViewHolder {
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
     * FixedImageView, because bindItem calls setOcrData on it. An id missing from the layout
     * leaves its field null.
     */
    public SinglePictureGroupController$SinglePictureGroupViewholder(View itemView) {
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
