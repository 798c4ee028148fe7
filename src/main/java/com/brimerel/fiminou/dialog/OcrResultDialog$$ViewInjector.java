/*
 * Binds OcrResultDialog's views during ButterKnife.inject: it fills contentEdit from the content
 * view and wires the copy, share and done views to copyResult, share and confirmResult.
 * findRequiredView throws if a view is absent, naming the field or method in its message. The
 * debouncing listeners ignore further clicks until the current one has been handled, so one tap
 * runs one action. reset clears only the field reference; the listeners stay attached.
 */
package com.brimerel.fiminou.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.docseprate.cz.R;

public class OcrResultDialog$$ViewInjector {
  public static void inject(Finder finder, final OcrResultDialog target, Object source) {
    target.contentEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.content, "field 'contentEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.copy, "method 'copyResult'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.copyResult();
        }
      });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.done, "method 'confirmResult'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.confirmResult();
        }
      });
  }

  public static void reset(OcrResultDialog target) {
    target.contentEdit = null;
  }
}
