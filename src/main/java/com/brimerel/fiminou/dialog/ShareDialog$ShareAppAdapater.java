/*
 * Feeds ShareDialog's list view from the dialog's appInfos and turns a tapped row into a share.
 * Counts and items are read from the dialog on every call, so the list reflects whatever appInfos
 * holds. On a tap the adapter starts the share with the dialog's content. It then saves the row's
 * package and class as the default for the dialog's MIME type when checked is true, clears them
 * when it is false, and dismisses the dialog.
 */
package com.brimerel.fiminou.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.setting.SettingManager;

class ShareDialog$ShareAppAdapater extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Copy of the dialog's toggle, updated through setChecked.
     */
    boolean checked;
    final ShareDialog dialog;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    ShareDialog$ShareAppAdapater(ShareDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    public int getCount() {
        return this.dialog.appInfos.size();
    }

    public Object getItem(int position) {
        return this.dialog.appInfos.get(position);
    }

    public long getItemId(int position) {
        // All rows report id 0; rows are looked up by position only.
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ShareDialog$ShareAppAdapater$ViewHolder adapaterViewHolder;
        // New rows get a holder stored in the view's tag. Recycled rows reuse it, so only the
        // icon, label and listener are set again.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.lv_item_appshare, (ViewGroup)null);
            adapaterViewHolder = new ShareDialog$ShareAppAdapater$ViewHolder(this);
            adapaterViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv);
            adapaterViewHolder.labelView = (TextView)convertView.findViewById(R.id.tv);
            convertView.setTag(adapaterViewHolder);
        } else {
            adapaterViewHolder = (ShareDialog$ShareAppAdapater$ViewHolder)convertView.getTag();
        }

        final ShareDialog$ShareAppInfo appInfo = (ShareDialog$ShareAppInfo)this.dialog.appInfos.get(position);
        adapaterViewHolder.iconView.setImageDrawable(appInfo.icon);
        adapaterViewHolder.labelView.setText(appInfo.appName);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareDialog.startShareIntent(dialog.getContext(),
                        appInfo.packageName,
                        appInfo.className,
                        dialog.fileItems,
                        dialog.mimeType,
                        dialog.shareText,
                        dialog.statisticsTag
                );
                if(checked) {
                    SettingManager.setSharePackageName(dialog.mimeType, appInfo.packageName);
                    SettingManager.setShareClassName(dialog.mimeType, appInfo.className);
                }else {
                    SettingManager.setSharePackageName(dialog.mimeType, "");
                    SettingManager.setShareClassName(dialog.mimeType, "");
                }

                dialog.dismiss();
            }
        });
        return convertView;
    }
}
