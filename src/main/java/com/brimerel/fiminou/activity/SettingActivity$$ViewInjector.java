/*
 * Binds SettingActivity's views through a ButterKnife.Finder. Each findRequiredView call looks up
 * one id, stores the result in the matching field and, for clickable views, attaches one of the
 * nested click listeners below, all of which end in handleClick. reset nulls the fields again.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.view.SwitchView;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    // The description text is used only in the error that findRequiredView raises when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.switchview, "field 'mSwitchView' and method 'onClick'");
    target.switchView = (SwitchView) view;
    view.setOnClickListener(new SwitchClickListener(target));
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'mFeedBackView' and method 'onClick'");
    target.feedbackView = view;
    view.setOnClickListener(new FeedbackClickListener(target));
    view = finder.findRequiredView(source, R.id.rl_update, "field 'mUpdateView' and method 'onClick'");
    target.updateView = view;
    view.setOnClickListener(new UpdateClickListener(target));
    view = finder.findRequiredView(source, R.id.tv_appversion, "field 'mVersionTv'");
    target.versionText = (TextView) view;
    // This row gets a click listener but is not stored in any field.
    view = finder.findRequiredView(source, R.id.rl_clear_default_share, "method 'onClick'");
    view.setOnClickListener(new ClearDefaultShareClickListener(target));
  }

  /**
   * Only the four bound fields are cleared, because the clear-share row was never stored.
   */
  public static void reset(SettingActivity target) {
    target.switchView = null;
    target.feedbackView = null;
    target.updateView = null;
    target.versionText = null;
  }

  /**
   * This debouncing click listener is attached to the switch view by SettingActivity$$ViewInjector,
   * and it forwards every click it accepts to SettingActivity.handleClick.
   */
  static final class SwitchClickListener extends butterknife.internal.DebouncingOnClickListener {
    SwitchClickListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.handleClick(view);
    }

    final SettingActivity activity;
  }

  /**
   * This debouncing click listener is attached to the feedback row by SettingActivity$$ViewInjector,
   * and it forwards every click it accepts to SettingActivity.handleClick.
   */
  static final class FeedbackClickListener extends butterknife.internal.DebouncingOnClickListener {
    FeedbackClickListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.handleClick(view);
    }

    final SettingActivity activity;
  }

  /**
   * This debouncing click listener is attached to the update row by SettingActivity$$ViewInjector,
   * and it forwards every click it accepts to SettingActivity.handleClick.
   */
  static final class UpdateClickListener extends butterknife.internal.DebouncingOnClickListener {
    UpdateClickListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.handleClick(view);
    }

    final SettingActivity activity;
  }

  /**
   * This debouncing click listener is attached to the clear-default-share row by
   * SettingActivity$$ViewInjector, and it forwards every click it accepts to
   * SettingActivity.handleClick.
   */
  static final class ClearDefaultShareClickListener extends butterknife.internal.DebouncingOnClickListener {
    ClearDefaultShareClickListener(SettingActivity settingActivity) {
      this.activity = settingActivity;
    }

    @Override public void doClick(
      View view
    ) {
      activity.handleClick(view);
    }

    final SettingActivity activity;
  }
}
