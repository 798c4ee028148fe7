/*
 * Presents recognized text in an editable sheet that spans the screen width and sits at the
 * bottom, with actions to copy, share or confirm it. Callers build the dialog, then call
 * setOcrData before showing it; this stores the original text and the key, source and type that
 * the statistics calls use. The copy, share and done buttons reach copyResult, share and
 * confirmResult through the ButterKnife injector, which also fills contentEdit. Confirming posts
 * the possibly edited text on the default EventBus and records whether the user changed it.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.event.UserModifiedOcrEvent;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import de.greenrobot.event.EventBus;

public class OcrResultDialog extends Dialog implements View.OnClickListener{


    private String originalText;
    private String ocrKey;
    private String ocrSource;
    private int ocrType;

    public OcrResultDialog(Context context) {
        this(context, R.style.OcrResultDialogStyle);
    }

    EditText contentEdit;


    public OcrResultDialog(Context context,final int dialogStyle){

        super(context,dialogStyle);
        initWindow(context,dialogStyle);

    }
    /**
     * setContentView has to run before ButterKnife.inject, because injection looks up contentEdit
     * and the three buttons in the inflated layout and throws if any is missing.
     */
    private void initWindow(Context context,final int dialogStyle){
        setContentView(R.layout.dialog_ocr_result_dialog);
        ButterKnife.inject(this);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
        getWindow().setWindowAnimations(R.style.PushDialogAnimation);
        this.setCanceledOnTouchOutside(true);
        // The window is sized to the full screen width in pixels. SOFT_INPUT_ADJUST_RESIZE lets
        // the sheet shrink above the keyboard, and STATE_HIDDEN keeps the keyboard closed when the
        // dialog opens.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        this.setCanceledOnTouchOutside(true);



    }

    @Override
    public void onClick(View v) {

    }

    protected void copyResult(){
        ClipboardManager clipboardManager = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE));
        // The clip carries the current, possibly edited text, not originalText.
        ClipData clipData = ClipData.newPlainText("Ocr Result",contentEdit.getText());
        clipboardManager.setPrimaryClip(clipData);
        StatisticsUtil.onOcrResultCopied(MiscUtils.getKeyTag(ocrKey),ocrSource,MiscUtils.getKeyDetail(ocrKey));
        ToastManager.showToast(getContext(), R.string.ocrdlg_copy_hint);
    }

    /**
     * result must be non-null, because its length places the cursor. key, ocrSource and type are
     * only read later by the statistics calls.
     */
    public void setOcrData(String result,String key,String ocrSource,int type){
        this.originalText = result;
        contentEdit.setText(originalText);
        contentEdit.setSelection(originalText.length());
        this.ocrKey = key;
        this.ocrSource = ocrSource;
        this.ocrType = type;

    }


    protected void share(){
        // If SettingManager holds a package saved for text/plain, the text goes straight to that
        // app. If none is saved, a ShareDialog lets the user pick one.
        if(!TextUtils.isEmpty(SettingManager.getSharePackageName("text/plain"))){
            ShareDialog.shareToDefaultApp(getContext(),SettingManager.getSharePackageName("text/plain"),SettingManager.getShareClassName("text/plain"),null, "text/plain",contentEdit.getText().toString(),"");
        }else{
            ShareDialog shareDialog = new ShareDialog(getContext(),"text/plain",contentEdit.getText().toString(),"");
            shareDialog.show();
        }

    }


    protected void confirmResult(){
        EventBus.getDefault().post(new UserModifiedOcrEvent(contentEdit.getText().toString()));
        dismiss();
        // The event is posted even when originalText is empty, but statistics are recorded only
        // when there was original text. A differing edit is logged as modified with both strings;
        // an identical one is logged as confirmed.
        if(!TextUtils.isEmpty(originalText)){
            String modifystr = contentEdit.getText().toString();
            if(!originalText.equals(modifystr)) {
                StatisticsUtil.onOcrResultModified(MiscUtils.getKeyTag(ocrKey),ocrSource, MiscUtils.getKeyDetail(ocrKey),MiscUtils.getTypeName(ocrType),originalText,modifystr);
            } else {
                StatisticsUtil.onOcrResultConfirmed(MiscUtils.getKeyTag(ocrKey),ocrSource,MiscUtils.getKeyDetail(ocrKey),MiscUtils.getTypeName(ocrType),modifystr);
            }
        }

    }

}
