/*
 * Click handler for the OCR summary area that opens ImageCropActivity on the group's summary file
 * and records an OCR text click event.
 */
package com.brimerel.fiminou.adapter;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.statistics.StatisticsUtil;

class SinglePictureGroupController$3 implements View.OnClickListener {
    final SinglePictureGroupController controller;
    final FileGroupItem item;

    SinglePictureGroupController$3(SinglePictureGroupController controller, FileGroupItem item) {
        this.controller = controller;
        this.item = item;
    }

    /**
     * Nothing happens when the controller's context is not an Activity, because
     * ImageCropActivity.start takes one. The page picks the mode value: 1 on the FileSource page
     * and 3 on every other page. The same value goes to getCropTypeName, so the recorded event
     * matches the screen that was opened. The tag passed along comes from the group's first file.
     */
    public void onClick(View view) {
        if(this.controller.context instanceof Activity) {
            if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                ImageCropActivity.start((Activity)this.controller.context, this.item.summaryFilePath, this.item.groupName, this.item.appName, this.item.packageName, 1, this.item.fileItemList.get(0).getFileTag1());
                //上传点击图片上的OCR文字事件
                StatisticsUtil.onOcrTextClick(this.item.summaryFilePath, this.item.groupName, MiscUtils.getFileName(this.item.summaryFilePath), MiscUtils.getCropTypeName(1));
            } else {
                ImageCropActivity.start((Activity)this.controller.context, this.item.summaryFilePath, this.item.groupName, this.item.appName, this.item.packageName, 3, this.item.fileItemList.get(0).getFileTag1());
                //上传点击图片上的OCR文字事件
                StatisticsUtil.onOcrTextClick(this.item.summaryFilePath, this.item.groupName, MiscUtils.getFileName(this.item.summaryFilePath), MiscUtils.getCropTypeName(3));
            }
        }

    }
}
