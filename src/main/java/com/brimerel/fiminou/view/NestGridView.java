/*
 * GridView for use inside another scrolling list: it measures itself tall enough for all of its
 * rows instead of scrolling, so every tag in a search section shows.
 */
package com.brimerel.fiminou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NestGridView extends GridView {

    public NestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An AT_MOST height as large as a measure spec can hold lets GridView lay out every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
