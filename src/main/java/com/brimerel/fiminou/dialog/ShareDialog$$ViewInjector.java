/*
 * Binds ShareDialog's three widget fields to views in its content by view id when
 * ButterKnife.inject runs on the dialog, and reset clears them again. findRequiredView fails when
 * an id is absent, naming the field in its message.
 */
package com.brimerel.fiminou.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class ShareDialog$$ViewInjector {
    public static void inject(Finder finder, final ShareDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ck_default, "field 'checkBox'");
        target.checkBox = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_default, "field 'defaultView'");
        target.defaultView = view;
        view = finder.findRequiredView(source, R.id.lv_sharelist, "field 'listView'");
        target.listView = (ListView) view;
    }

    public static void reset(ShareDialog target) {
        target.checkBox = null;
        target.defaultView = null;
        target.listView = null;
    }
}
