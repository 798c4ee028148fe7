/*
 * ButterKnife binder for FilelistFragment. inject looks up the RecyclerView, the empty view and
 * the cover view by id and assigns them to the fragment's fields, and reset sets them to null.
 * findRequiredView fails if any id is missing, so the layout must contain all three views.
 */
package com.brimerel.fiminou.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class FilelistFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimerel.fiminou.fragment.FilelistFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_filelist, "field 'mFileListView'");
    target.listView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fl_cover, "field 'mCoverView'");
    target.coverView = view;
  }

  public static void reset(com.brimerel.fiminou.fragment.FilelistFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.coverView = null;
  }
}
