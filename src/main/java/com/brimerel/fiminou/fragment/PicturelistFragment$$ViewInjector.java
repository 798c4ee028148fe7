/*
 * ButterKnife binder for PicturelistFragment. inject finds the empty view, the RecyclerView and the
 * cover view by id and assigns them to the fragment's fields.
 * findRequiredView fails on a missing id, so the layout must contain all three views.
 */
package com.brimerel.fiminou.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class PicturelistFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimerel.fiminou.fragment.PicturelistFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.lv_picturelist, "field 'mPictureListView'");
    target.listView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.picture_cover, "field 'mCoverView'");
    target.coverView = view;
  }
}
