/*
 * Base list adapter for search results. It holds the result list and a map from group-type ordinal
 * to controller, and hands each row's view building to the controller registered for that row's
 * type. Subclasses choose the type for each row through getItemViewType. Controllers must be
 * registered with putController before the list draws.
 */
package com.brimerel.fiminou.search.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimerel.fiminou.adapter.GroupController;

import java.util.List;

public abstract class SearchAdapter extends BaseAdapter {
    /**
     * Keyed by SearchGroupController.GroupType ordinal. For example, MultiPicture is stored under
     * key 1.
     */
    private SparseArray<SearchGroupController> controllers;
    private List<?> dataList;

    public SearchAdapter(Context context, Page page, List<?> dataList) {
        this.dataList = dataList;
        controllers = new SparseArray<>();
    }

    /**
     * Maps a page to the tag string handed to sharing. SearchFiles, FileSourceCategory and a null
     * page all return null.
     */
    public static String pageTag(Page page) {
        if (page == Page.AllFile) {
            return "homepage";
        } else if (page == Page.FileSource) {
            return "tagpage";
        } else if (page == Page.PictureFiles) {
            return "picture";
        }
        return null;
    }

    public void putController(SearchGroupController.GroupType type, SearchGroupController controller) {
        controllers.put(type.ordinal(), controller);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        int viewType = getItemViewType(position);

        // getItemViewType must return an ordinal that was registered through putController.
        // Otherwise get returns null and this call throws.
        return controllers.get(viewType).bindView(position, convertView, item);
    }

    @Override
    public int getViewTypeCount() {
        return GroupController.GroupType.values().length;
    }

    /**
     * Identifies which screen hosts a search list, which decides share tags and launch arguments.
     */
    public enum Page {
        //所有文件页
        AllFile,
        //标签分类页
        FileSource,
        //图片文件分类页
        PictureFiles,

        SearchFiles,

        FileSourceCategory,
    }
}
