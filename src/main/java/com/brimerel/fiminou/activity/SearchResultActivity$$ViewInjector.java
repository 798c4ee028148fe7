/*
 * Binds the result list, the empty view and the cover view into SearchResultActivity when
 * ButterKnife.inject runs. Each id is required, and a missing one fails injection with the quoted
 * field label. reset nulls all three so the views can be released.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;

public class SearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brimerel.fiminou.activity.SearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_filelist, "field 'mFileListView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fl_cover, "field 'mCoverView'");
    target.coverView = view;
  }

  public static void reset(com.brimerel.fiminou.activity.SearchResultActivity target) {
    target.listView = null;
    target.emptyView = null;
    target.coverView = null;
  }
}
