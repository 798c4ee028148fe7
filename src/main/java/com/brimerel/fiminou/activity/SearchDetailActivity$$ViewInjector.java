/*
 * Binds the list, the empty view and the cover of SearchDetailActivity by id from the inflated
 * layout, and the lookup fails if any of them is missing. reset drops the three references again.
 */
package com.brimerel.fiminou.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;

public class SearchDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchDetailActivity target, Object source) {
    target.fileListView = (ListView) finder.findRequiredView(source, R.id.lv_filelist, "field 'mFileListView'");
    target.emptyView = finder.findRequiredView(source, R.id.rl_emptyview, "field 'mEmptyView'");
    target.coverView = finder.findRequiredView(source, R.id.fl_cover, "field 'mCoverView'");
  }

  public static void reset(SearchDetailActivity target) {
    target.fileListView = null;
    target.emptyView = null;
    target.coverView = null;
  }
}
