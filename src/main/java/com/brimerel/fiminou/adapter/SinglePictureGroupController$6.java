/*
 * Click handler for the OCR button. It opens ImageCropActivity on the first file's own path,
 * whereas the summary click uses summaryFilePath, and it records no statistics event.
 */
package com.brimerel.fiminou.adapter;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.scanner.FileGroupItem;

class SinglePictureGroupController$6 implements View.OnClickListener {
    final SinglePictureGroupController controller;
    final FileGroupItem item;

    SinglePictureGroupController$6(SinglePictureGroupController controller, FileGroupItem item) {
        this.controller = controller;
        this.item = item;
    }

    /**
     * Needs an Activity context. The mode is 1 on the FileSource page and 3 elsewhere, and the
     * group must hold at least one file, since both the path and the tag come from index 0.
     */
    public void onClick(View view) {
        if(this.controller.context instanceof Activity) {
            if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                ImageCropActivity.start((Activity)this.controller.context, this.item.fileItemList.get(0).getFileAbsolutePath(), this.item.groupName, this.item.appName, this.item.packageName, 1, this.item.fileItemList.get(0).getFileTag1());
            } else {
                ImageCropActivity.start((Activity)this.controller.context, this.item.fileItemList.get(0).getFileAbsolutePath(), this.item.groupName, this.item.appName, this.item.packageName, 3, this.item.fileItemList.get(0).getFileTag1());
            }
        }

    }
}
