/*
 * ButterKnife binder for MusiclistFragment. inject finds the empty view, the RecyclerView and the
 * cover view by id and assigns them to the fragment's fields, and reset sets those fields to null.
 * findRequiredView fails if any id is absent, so the layout must provide all three views.
 */
package com.brimerel.fiminou.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class MusiclistFragment$$ViewInjector {
  public static void inject(Finder finder, final com.brimerel.fiminou.fragment.MusiclistFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.lv_musiclist, "field 'mMusicListView'");
    target.listView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.music_cover, "field 'mCoverView'");
    target.coverView = view;
  }

  public static void reset(com.brimerel.fiminou.fragment.MusiclistFragment target) {
    target.emptyView = null;
    target.listView = null;
    target.coverView = null;
  }
}
