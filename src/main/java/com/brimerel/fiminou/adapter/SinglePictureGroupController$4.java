/*
 * Click handler for the thumbnail that opens ViewLargeActivity at the row's position.
 */
package com.brimerel.fiminou.adapter;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.scanner.FileGroupItem;

class SinglePictureGroupController$4 implements View.OnClickListener {
    final SinglePictureGroupController controller;
    final FileGroupItem item;
    final int position;

    SinglePictureGroupController$4(SinglePictureGroupController controller, FileGroupItem item, int position) {
        this.controller = controller;
        this.item = item;
        this.position = position;
    }

    /**
     * Requires an Activity context. The last argument depends on the page: AllFile passes 3,
     * PictureFiles and FileSourceCategory pass 5, and FileSource passes 1. On any other page the
     * click does nothing. position is the adapter position captured when the row was bound, and
     * the second argument is always null here.
     */
    public void onClick(View view) {
        if(this.controller.context instanceof Activity) {
            Activity activity = (Activity)this.controller.context;
            if(this.controller.page == FileGroupAdapter.Page.AllFile) {
                ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, 3);
            } else if(this.controller.page == FileGroupAdapter.Page.PictureFiles) {
                ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, 5);
            } else if(this.controller.page == FileGroupAdapter.Page.FileSource) {
                ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, 1);
            } else if(this.controller.page == FileGroupAdapter.Page.FileSourceCategory) {
                ViewLargeActivity.start(activity, null, this.item.appName, this.item.packageName, this.position, 0, 5);
            }
        }

    }
}
