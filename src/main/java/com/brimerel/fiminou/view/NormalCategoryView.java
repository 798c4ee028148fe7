/*
 * One file of a non-picture group card: a category icon with an optional mask over it (audio,
 * video), the file name and OCR summary with the search keyword highlighted, the file size, and
 * the open and share buttons (rl_operation_open, rl_operation_share) next to the clickable body
 * (rl_clickable). The controllers create it through Builder and set the listeners themselves.
 */
package com.brimerel.fiminou.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;

public class NormalCategoryView extends FrameLayout {
    private ImageView iconView;
    private ImageView maskView;
    private TextView titleText;
    private TextView summaryText;
    private TextView sizeText;

    public NormalCategoryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_normal_category, this, true);
        iconView = (ImageView) findViewById(R.id.iv_category_icon);
        maskView = (ImageView) findViewById(R.id.iv_icon_mask);
        titleText = (TextView) findViewById(R.id.tv_file_name);
        summaryText = (TextView) findViewById(R.id.tv_file_summary);
        sizeText = (TextView) findViewById(R.id.tv_file_size);
    }

    /**
     * The view that shows the category icon or a thumbnail loaded into it.
     */
    public ImageView getIconView() {
        return iconView;
    }

    public void setCategoryIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setCategoryIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * 0 hides the mask; any other value is a drawable shown over the icon.
     */
    public void setIconMask(int resId) {
        if (resId == 0) {
            maskView.setImageDrawable(null);
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setImageResource(resId);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the name and the summary with keyword highlighted; an empty summary hides its line.
     */
    public void setContent(String title, String summary, String keyword) {
        MiscUtils.setHighlightText(titleText, title, keyword);
        if (TextUtils.isEmpty(summary)) {
            summaryText.setVisibility(View.GONE);
        } else {
            MiscUtils.setHighlightText(summaryText, summary, keyword);
            summaryText.setVisibility(View.VISIBLE);
        }
    }

    public void setFileSize(String size) {
        sizeText.setText(size);
    }

    /**
     * Builds a row that fills the width of the card it is added to.
     */
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NormalCategoryView build() {
            NormalCategoryView view = new NormalCategoryView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }
}
