/*
 * Builds and hosts a centered modal with a title, a message and either a two-button or a
 * one-button row, all inflated from one layout in the constructor. Callers fill a CommonParam
 * through Builder, and create() then makes a fresh dialog and pushes the category, title, icon,
 * message and any button with non-empty text into it through the package-private setters. Each
 * button click first dismisses the dialog and then reports to the caller's OnClickListener with an
 * index of 0, 1 or 2. show and dismiss are wrapped so that window failures are logged instead of
 * thrown.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.michael.corelib.log.DebugLog;

public class CommonDialog extends Dialog {
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    /**
     * Containers for the two button rows; setCategory shows exactly one of them and hides the
     * other with GONE.
     */
    private View twoButtonLayout;
    private View oneButtonLayout;
    private TextView titleView;
    private TextView messageView;

    public enum DialogCategory {
        TWO_BTN,
        ONE_BTN
    }

    void setTitleDrawable(Drawable drawable) {
        if (null != drawable) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; a drawable with empty bounds would not show. A null drawable
            // skips this and clears the left-hand icon.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    void setCategory(DialogCategory category) {
        // A null category matches neither branch, leaving both rows at whatever visibility the
        // layout gives them.
        if (DialogCategory.TWO_BTN == category) {
            twoButtonLayout.setVisibility(View.VISIBLE);
            oneButtonLayout.setVisibility(View.GONE);
        } else if (DialogCategory.ONE_BTN == category) {
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
        }
    }

    void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    void setLeftButton(CharSequence text, final OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the listener, so the listener sees this dialog already
                // closing; with a null listener the button only closes the dialog.
                dismiss();
                if (null != listener) {
                    listener.onButtonClick(CommonDialog.this, 0);
                }
            }
        });
    }

    void setMessage(CharSequence text) {
        messageView.setText(text);
    }

    void setRightButton(CharSequence text, final OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onButtonClick(CommonDialog.this, 1);
                }
            }
        });
    }

    void setCenterButton(CharSequence text, final OnClickListener listener) {
        centerButton.setText(text);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != listener) {
                    listener.onButtonClick(CommonDialog.this, 2);
                }
            }
        });
    }

    protected CommonDialog(Context context) {
        // Builder.create always goes through this constructor, so builder-made dialogs always use
        // CommonDialogStyle.
        this(context, R.style.CommonDialogStyle);
    }

    protected CommonDialog(Context context, int theme) {
        super(context, theme);
        // Gravity is applied to the window before the content is set, which centers the dialog;
        // touching outside then closes it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(true);

        // Every view field is looked up right after inflation, so all setters rely on this
        // constructor having finished.
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        twoButtonLayout = findViewById(R.id.two_btn);
        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);
        oneButtonLayout = findViewById(R.id.one_btn);
        centerButton = (Button) findViewById(R.id.center);
    }

    /**
     * which: 0 for the left button, 1 for the right button, 2 for the center button.
     */
    public static interface OnClickListener {
        public void onButtonClick(CommonDialog dialog, int which);
    }

    /**
     * Plain holder filled by Builder and read once by create(); it does no validation of its own.
     */
    static class CommonParam {
        public Context context;
        public DialogCategory category;
        public CharSequence title;
        public Drawable icon;
        public CharSequence message;
        public CharSequence leftText;
        public OnClickListener leftListener;
        public CharSequence rightText;
        public OnClickListener rightListener;
        public CharSequence centerText;
        public OnClickListener centerListener;

        public CommonParam(Context context) {
            this.context = context;
        }

    }

    @Override
    public void dismiss() {
        // Dismissing after the window or owning activity is gone can throw; the exception is
        // logged under the CommonDialog tag and swallowed, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            DebugLog.log("CommonDialog", e.getMessage());
        }
    }

    @Override
    public void show() {
        try {
            // Same guard as dismiss: if attaching the window fails, the failure is only logged and
            // the dialog stays hidden.
            super.show();
        } catch (Exception e) {
            DebugLog.log("CommonDialog", e.getMessage());
        }
    }

    public static class Builder {
        private CommonParam params;

        public Builder(Context context) {
            // Without an explicit category the builder targets the two-button row, the one its
            // left and right button setters accept.
            this(context, DialogCategory.TWO_BTN);
        }

        public Builder(Context context, DialogCategory category) {
            params = new CommonParam(context);
            params.category = category;
        }

        public Builder setTitle(int titleId) {
            // Resource overloads resolve the text through the builder's context at call time, then
            // store it exactly like the CharSequence versions.
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setLeftButton(int titleId, OnClickListener listener) {
            CharSequence text = params.context.getText(titleId);
            return setLeftButton(text, listener);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setLeftButton(CharSequence text, OnClickListener listener) {
            // Fails fast with a RuntimeException when the builder was made for ONE_BTN, since the
            // left button lives only in the two-button row; the int overload reaches this check
            // too.
            if (params.category != DialogCategory.TWO_BTN) {
                throw new RuntimeException("common dialog category and button is not match");
            }
            params.leftText = text;
            params.leftListener = listener;
            return this;
        }

        public CommonDialog create() {
            // A new dialog is built on every call, so one builder can produce several independent
            // dialogs sharing the same listeners.
            final CommonDialog dialog = new CommonDialog(params.context);
            dialog.setCategory(params.category);
            dialog.setTitleText(params.title);
            dialog.setTitleDrawable(params.icon);
            dialog.setMessage(params.message);
            // A button is wired only when its text is non-empty; empty or null text leaves that
            // button untouched and without a click listener.
            if (!TextUtils.isEmpty(params.leftText)) {
                dialog.setLeftButton(params.leftText, params.leftListener);
            }
            if (!TextUtils.isEmpty(params.rightText)) {
                dialog.setRightButton(params.rightText, params.rightListener);
            }
            if (!TextUtils.isEmpty(params.centerText)) {
                dialog.setCenterButton(params.centerText, params.centerListener);
            }
            return dialog;
        }

        public Builder setMessage(int resId) {
            params.message = params.context.getText(resId);
            return this;
        }

        public Builder setRightButton(int titleId, OnClickListener listener) {
            CharSequence text = params.context.getText(titleId);
            return setRightButton(text, listener);
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setRightButton(CharSequence text, OnClickListener listener) {
            if (params.category != DialogCategory.TWO_BTN) {
                throw new RuntimeException("common dialog category and button is not match");
            }
            params.rightText = text;
            params.rightListener = listener;
            return this;
        }

        public Builder setCenterButton(CharSequence text, OnClickListener listener) {
            // The center button lives only in the one-button row.
            if (params.category != DialogCategory.ONE_BTN) {
                throw new RuntimeException("common dialog category and button is not match");
            }
            params.centerText = text;
            params.centerListener = listener;
            return this;
        }
    }
}
