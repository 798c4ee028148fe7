/*
 * Shows a centered dialog that edits a group's name, filled in with the current name and with the
 * cursor at its end. Confirming a blank or whitespace-only entry only shows a toast. An unchanged
 * entry just closes the dialog. Any other entry closes it, asks FilelistManager to rename the
 * group by id and reports the old and new names to StatisticsUtil. The soft keyboard is toggled
 * shortly after the dialog appears and hidden whenever it is dismissed, both through one
 * InputMethodManager taken from the passed context.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

public class ModifyGroupNameDialog extends Dialog {



    long groupId;
    String groupName;
    EditText nameEdit;

    public ModifyGroupNameDialog(Context context,long groupId, String groupName) {
        this(context,groupId,groupName, R.style.ModifyDialogStyle);

    }

    /**
     * groupName must be non-null, because its length sets the cursor position. The public
     * constructor always passes ModifyDialogStyle; this one lets a caller pass another style.
     */
    protected ModifyGroupNameDialog(final Context context,final long groupId, final String groupName,int dialogStyle) {
        super(context, dialogStyle);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_modify_groupname);


        this.groupId = groupId;
        this.groupName = groupName;

        ((TextView)findViewById(R.id.title)).setText(R.string.activity_modifyname);

        nameEdit = (EditText)findViewById(R.id.et_groupname);
        nameEdit.setText(groupName);
        nameEdit.setSelection(groupName.length());


        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
                    ToastManager.showToast(getContext(),R.string.toast_grouname_null);
                }else{
                    // The blank test trims, but this comparison and the rename use the raw text.
                    // So "Docs " against an existing "Docs" counts as a change and is saved with
                    // the trailing space.
                    if(groupName.equals(nameEdit.getText().toString()) ){
                        dismiss();
                    }else {
                        dismiss();
                        // The dialog is dismissed before the rename, so the dismiss listener hides
                        // the keyboard either way.
                        FilelistManager.getInstance(context).renameGroup(groupId, nameEdit.getText().toString());
                        StatisticsUtil.onGroupRenamed(groupName, nameEdit.getText().toString());
                    }
                }
            }

        });

        nameEdit.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The toggle runs 200 ms after onShow, not inside it. HIDE_NOT_ALWAYS lets a later
                // ordinary hide request, such as the one on dismiss, close the keyboard again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputManager.toggleSoftInput(0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 200);
            }
        });
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(),0);
            }
        });



    }


}
