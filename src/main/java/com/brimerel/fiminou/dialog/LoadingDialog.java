/*
 * Shows a centered, fading progress dialog that can switch to a text tip with a done icon.
 * Touching outside does not close it, but back cancels it, and cancelling posts an OcrCancelEvent
 * on the default EventBus so subscribers can stop the running work.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.event.OcrCancelEvent;

import de.greenrobot.event.EventBus;

public class LoadingDialog extends Dialog {
    private TextView tipsView;
    private ProgressBar progressBar;
    private ImageView doneIcon;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialogStyle);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.FadeDialogAnimation);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs only on cancel, not on a plain dismiss(), so closing the dialog from code
                // posts no cancel event.
                EventBus.getDefault().post(new OcrCancelEvent());
            }
        });
        setContentView(R.layout.dialog_loading);
        tipsView = (TextView) findViewById(R.id.tips);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        doneIcon = (ImageView) findViewById(R.id.loading_done);
        // The tip starts hidden and only the spinner shows until setState is first called.
        tipsView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setState(int resid, int state) {
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(resid);
        // The tip text is always shown; a state other than 0 or 1 leaves the spinner and done icon
        // as they were.
        switch (state) {
            case 0: // in progress
                progressBar.setVisibility(View.VISIBLE);
                doneIcon.setVisibility(View.GONE);
                break;
            case 1: // done
                progressBar.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
