/*
 * Binds the three views FileOperateDialog uses, the default checkbox, the default row and the app
 * list, by id from the inflated layout; findRequiredView fails if any is missing. reset sets them
 * back to null.
 */
package com.brimerel.fiminou.dialog;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class FileOperateDialog$$ViewInjector {
  public static void inject(Finder finder, final com.brimerel.fiminou.dialog.FileOperateDialog target, Object source) {
    target.checkBox = (ImageView) finder.findRequiredView(source, R.id.ck_default, "field 'checkBox'");
    target.defaultView = finder.findRequiredView(source, R.id.rl_default, "field 'defaultView'");
    target.appListView = (ListView) finder.findRequiredView(source, R.id.lv_applist, "field 'appListView'");
  }

  public static void reset(com.brimerel.fiminou.dialog.FileOperateDialog target) {
    target.checkBox = null;
    target.defaultView = null;
    target.appListView = null;
  }
}
