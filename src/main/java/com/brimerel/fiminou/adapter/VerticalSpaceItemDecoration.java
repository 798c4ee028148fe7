/*
 * Adds a fixed gap, in pixels, below every RecyclerView item, including the last one. There is no
 * horizontal inset, and the top offset is left unchanged.
 */
package com.brimerel.fiminou.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration
{
  private int spacing;

  public VerticalSpaceItemDecoration(int spacing)
  {
    this.spacing = spacing;
  }

  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    outRect.left = 0;
    outRect.right = 0;
    outRect.bottom = this.spacing;
  }
}
