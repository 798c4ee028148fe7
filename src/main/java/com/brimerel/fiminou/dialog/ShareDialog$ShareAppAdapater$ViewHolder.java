/*
 * Caches a row's icon and label views in the row's tag, so recycled rows skip findViewById.
 */
package com.brimerel.fiminou.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ShareDialog$ShareAppAdapater$ViewHolder {
    ImageView iconView;
    TextView labelView;

    final ShareDialog$ShareAppAdapater adapter;

    ShareDialog$ShareAppAdapater$ViewHolder(ShareDialog$ShareAppAdapater adapter) {
        this.adapter = adapter;
    }
}
