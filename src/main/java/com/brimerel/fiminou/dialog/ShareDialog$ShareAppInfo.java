/*
 * Plain holder for one share target, filled by queryShareApps and shown by the adapter.
 */
package com.brimerel.fiminou.dialog;

import android.graphics.drawable.Drawable;

class ShareDialog$ShareAppInfo {
    public String packageName;
    public String className;
    public String appName;
    public Drawable icon;

    ShareDialog$ShareAppInfo() {
    }
}
