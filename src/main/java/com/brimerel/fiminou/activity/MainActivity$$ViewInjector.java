/*
 * Binds MainActivity's drawer, navigation view, pager and tab views. ButterKnife.inject(this) in
 * onCreate routes here, and reset clears the same four fields.
 */
package com.brimerel.fiminou.activity;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.docseprate.cz.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brimerel.fiminou.activity.MainActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the quoted text only labels the
    // field in that error.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.navigationview, "field 'mNavivationView'");
    target.navigationView = (NavigationView) view;
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mViewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.tabLayout = (TabLayout) view;
  }

  public static void reset(com.brimerel.fiminou.activity.MainActivity target) {
    // Dropping these references lets the views be released after teardown.
    target.drawerLayout = null;
    target.navigationView = null;
    target.viewPager = null;
    target.tabLayout = null;
  }
}
