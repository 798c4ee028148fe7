/*
 * List adapter of the "more apps" screen: one row per app tag with the app's icon and name.
 * Tapping a row opens that app's files on the source screen. The adapter keeps the caller's list,
 * which the screen refills in place before notifyDataSetChanged.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.squareup.picasso.Picasso;
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.dao.AppTag;

import java.util.List;

public class AppTagAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AppTag> tags;

    public AppTagAdapter(Context context, List<AppTag> tags) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_apptag, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv);
        final AppTag tag = tags.get(position);
        // Picasso refuses an empty path, so a missing icon loads nothing and keeps the default
        String icon = TextUtils.isEmpty(tag.getAppIcon()) ? null : tag.getAppIcon();
        Picasso.with(context).load(icon).placeholder(R.drawable.app_icon_default).into(iconView);
        nameView.setText(tag.getAppName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start adds NEW_TASK, as the context here is the application's
                FileSourceActivity.start(context, tag.getAppName(), tag.getPackageName());
            }
        });
        return convertView;
    }
}
