/*
 * Fills ScoreDialog's listView from lv_sharelist during ButterKnife.inject and throws if the
 * layout lacks it; reset clears the reference.
 */
package com.brimerel.fiminou.dialog;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class ScoreDialog$$ViewInjector {
  public static void inject(Finder finder, final ScoreDialog target, Object source) {
    target.listView = (android.widget.ListView) finder.findRequiredView(source, R.id.lv_sharelist, "field 'listView'");
  }

  public static void reset(ScoreDialog target) {
    target.listView = null;
  }
}
