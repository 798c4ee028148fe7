/*
 * Base of the controllers that bind one kind of file-group row (several pictures, one picture, or
 * other files) in FileGroupAdapter. It holds what every row needs: the host context, the page the
 * list is shown on, the keyword to highlight and the adapter to refresh. The group type a
 * controller is made for is also the adapter's view type for its rows.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brimerel.fiminou.scanner.FileGroupItem;

public abstract class GroupController {

    /**
     * Kinds of group row. The ordinal is the view type, so the order is fixed: SearchAdapter keys
     * its controllers by these ordinals as well.
     */
    public enum GroupType {
        SinglePicture, MultiPicture, Other
    }

    public Context context;
    public FileGroupAdapter.Page page;
    /**
     * Keyword highlighted in the group title and summary; empty on the plain lists.
     */
    public String groupKey;
    public FileGroupAdapter adapter;

    public GroupController(Context context, GroupType type, FileGroupAdapter.Page page, String groupKey, FileGroupAdapter adapter) {
        this.context = context;
        this.page = page;
        this.groupKey = groupKey;
        this.adapter = adapter;
    }

    /**
     * Fills a row made by FileGroupAdapter for this controller's type with the group at position.
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, FileGroupItem item);
}
