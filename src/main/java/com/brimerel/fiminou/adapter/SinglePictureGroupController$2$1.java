/*
 * Dismiss callback for the rename dialog that refreshes the whole group adapter so a changed name
 * is shown. It runs whenever the dialog closes, whether or not a name was saved.
 */
package com.brimerel.fiminou.adapter;

import android.content.DialogInterface;

class SinglePictureGroupController$2$1 implements DialogInterface.OnDismissListener {
    final SinglePictureGroupController$2 parentListener;

    SinglePictureGroupController$2$1(SinglePictureGroupController$2 parentListener) {
        this.parentListener = parentListener;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.parentListener.controller.adapter.notifyDataSetChanged();
    }
}
