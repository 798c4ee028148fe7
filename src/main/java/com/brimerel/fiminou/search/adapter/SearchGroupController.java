/*
 * Base for objects that build one kind of search-result row. Each holds the host context, an
 * inflater created from that context, its group type, its page, and a highlight tag that
 * subclasses may overwrite while binding. SearchAdapter calls bindView for each row whose view
 * type matches the ordinal the controller was registered under.
 */
package com.brimerel.fiminou.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class SearchGroupController<T> {
    public Context context;
    public SearchAdapter.Page page;
    protected LayoutInflater inflater;
    protected GroupType groupType;
    protected String tag;

    public SearchGroupController(Context context, GroupType groupType, SearchAdapter.Page page) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupType = groupType;
        this.page = page;
        this.tag = "";
    }

    public SearchGroupController(Context context, GroupType groupType, SearchAdapter.Page page, String tag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupType = groupType;
        this.page = page;
        this.tag = tag;
    }

    /**
     * Receives the recycled row view, which may be null, plus the row's item, and returns the view
     * to display.
     */
    public abstract View bindView(int position, View convertView,
                                  T item);

    /**
     * Row kinds a search list can show; their ordinals key SearchAdapter's controller map.
     */
    public enum GroupType {
        SinglePicture,
        MultiPicture,
        Other,
    }
}
