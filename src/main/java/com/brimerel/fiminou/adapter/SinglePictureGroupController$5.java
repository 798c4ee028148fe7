package com.brimerel.fiminou.adapter;

import android.text.TextUtils;
import android.view.View;

import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;

class SinglePictureGroupController$5 implements View.OnClickListener {
    final SinglePictureGroupController controller;
    final FileGroupItem item;

    SinglePictureGroupController$5(SinglePictureGroupController controller, FileGroupItem item) {
        this.controller = controller;
        this.item = item;
    }

    public void onClick(View view) {
        if(!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))) {
            ShareDialog.shareToDefaultApp(this.controller.context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), this.item.fileItemList, "image/*", null, FileGroupAdapter.getPageKey(this.controller.page));
        } else {
            (new ShareDialog(this.controller.context, "image/*", this.item.fileItemList, FileGroupAdapter.getPageKey(this.controller.page))).show();
        }

    }
}
