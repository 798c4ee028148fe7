/*
 * Binds FileSourceActivity's list, empty view and cover view fields by id when ButterKnife.inject
 * runs in onCreate, and reset clears them. findRequiredView throws when an id is absent, so all
 * three ids must exist in the inflated layout.
 */
package com.brimerel.fiminou.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.docseprate.cz.R;

// Generated code from Butter Knife. Do not modify!
public class FileSourceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FileSourceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_filelist, "field 'mFileListView'");
    target.fileListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fl_cover, "field 'mCoverView'");
    target.coverView = view;
  }

  public static void reset(FileSourceActivity target) {
    target.fileListView = null;
    target.emptyView = null;
    target.coverView = null;
  }
}
