/*
 * Binds the tag ListView into MoreAppTagActivity when ButterKnife.inject runs, failing if
 * lv_taglist is absent from the layout; reset clears the reference.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;

public class MoreAppTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brimerel.fiminou.activity.MoreAppTagActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_taglist, "field 'mListView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.brimerel.fiminou.activity.MoreAppTagActivity target) {
    target.listView = null;
  }
}
