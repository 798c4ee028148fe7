/*
 * Grid adapter of the search screen's file-type section: one cell per category tag with the
 * category's icon above its name. Tapping a cell opens the source screen in category mode, which
 * lists every file of that type, and records the tag click like TagAdapter does.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.item.SearchTag;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import java.util.List;

public class CategoryTagAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SearchTag> tags;
    private SearchTagAdapater.SearchType searchType;

    public CategoryTagAdapter(Context context, List<SearchTag> tags, SearchTagAdapater.SearchType searchType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.searchType = searchType;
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

    /**
     * The icon follows the category the tag's name ends with, the same rule the source screen
     * uses to read the category.
     */
    private int iconOf(String name) {
        if (name.endsWith(context.getString(R.string.search_file_type_apk))) {
            return R.drawable.ic_category_apk;
        } else if (name.endsWith(context.getString(R.string.search_file_type_music))) {
            return R.drawable.audio_mask;
        } else if (name.endsWith(context.getString(R.string.search_file_type_picture))) {
            return R.drawable.ic_category_picture;
        } else if (name.endsWith(context.getString(R.string.search_file_type_doc))) {
            return R.drawable.ic_category_doc;
        } else if (name.endsWith(context.getString(R.string.search_file_type_video))) {
            return R.drawable.video_mask;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_category_tag, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv);
        final SearchTag tag = tags.get(position);
        nameView.setText(tag.key);
        iconView.setImageResource(iconOf(tag.key));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileSourceActivity.startWithCategory(context, tag.key, tag.value, searchType.ordinal(), tag.key);
                StatisticsUtil.onSearchTagClick(tag.key, MiscUtils.getSearchTypeName(ShotsApplication.getInstance(), searchType.name()));
            }
        });
        return convertView;
    }
}
