/*
 * Pager adapter for the full-screen viewer. Each page inflates a zoomable
 * SubsamplingScaleImageView that loads one file by its absolute path. A tap on a page is passed to
 * an optional listener together with the page index.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.docseprate.cz.R;
import com.brimerel.fiminou.dao.FileItem;

import java.util.List;

public class ViewLargeAdapter extends PagerAdapter
{
  private Context context;
  private List<FileItem> items;
  OnViewTapListener tapListener;

  public ViewLargeAdapter(Context context, List<FileItem> items, OnViewTapListener tapListener)
  {
    this.context = context;
    this.items = items;
    this.tapListener = tapListener;
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    Log.d(getClass().getSimpleName(), "destroyItem");
    if (object != null)
      container.removeView((View)object);
  }

  public int getCount()
  {
    if (this.items != null)
      return this.items.size();
    return 0;
  }

  /**
   * Always returning POSITION_NONE (-2) makes ViewPager destroy and recreate every page on
   * notifyDataSetChanged, so the pages follow a changed list.
   */
  public int getItemPosition(Object object)
  {
    return POSITION_NONE;
  }

  /**
   * Zoom is capped at 4x, and a double tap zooms to 3x. The inflated view itself is returned as
   * the page key, which is why isViewFromObject compares by identity and destroyItem removes the
   * object directly.
   */
  public Object instantiateItem(ViewGroup container, int position)
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.item_view_large, null);
    SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)view.findViewById(R.id.imageView);
    imageView.setImage(ImageSource.uri(this.items.get(position).getFileAbsolutePath()));
    imageView.setMaxScale(4.0F);
    imageView.setDoubleTapZoomScale(3.0F);
    imageView.setOnClickListener(new PageClickListener(this, position));
    container.addView(view);
    return view;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  /**
   * Per-page tap handler that forwards the tapped view and the page index to the adapter's listener.
   * It does nothing when no listener was given.
   */
  static class PageClickListener implements View.OnClickListener {
      final ViewLargeAdapter adapter;
      final int position;

      PageClickListener(ViewLargeAdapter adapter, int position) {
          this.adapter = adapter;
          this.position = position;
      }

      public void onClick(View view) {
          if(this.adapter.tapListener != null) {
              this.adapter.tapListener.onViewTap(view, this.position);
          }

      }
  }

  /**
   * Callback for a tap on a viewer page, given the tapped view and its page index.
   */
  public interface OnViewTapListener {
      void onViewTap(View view, int position);
  }
}
