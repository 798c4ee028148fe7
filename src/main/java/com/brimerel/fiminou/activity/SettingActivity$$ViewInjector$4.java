/*
 * This debouncing click listener is attached to the clear-default-share row by
 * SettingActivity$$ViewInjector, and it forwards every click it accepts to
 * SettingActivity.handleClick.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SettingActivity$$ViewInjector$4 extends butterknife.internal.DebouncingOnClickListener {
  SettingActivity$$ViewInjector$4(SettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.handleClick(view);
  }

  final SettingActivity activity;
}
