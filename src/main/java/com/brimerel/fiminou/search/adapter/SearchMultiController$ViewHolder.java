/*
 * Caches the child views of a multi-picture search row. SearchMultiController looks them up once
 * per inflated row and later finds them again through the view's tag, so rebinding a recycled row
 * avoids repeated findViewById calls. Fields are package-private and read directly by the
 * controller.
 */
package com.brimerel.fiminou.search.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;

class SearchMultiController$ViewHolder{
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
    public SearchMultiController$ViewHolder(View rootView){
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
