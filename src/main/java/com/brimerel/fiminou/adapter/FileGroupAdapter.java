/*
 * RecyclerView adapter of the file-group lists (the main tabs and the source screen). Each group
 * is drawn by one of three controllers chosen by its view type: a picture group with more than one
 * file by MultiPictureGroupController, any other picture group by SinglePictureGroupController, and
 * every other category by NormalGroupController. The adapter keeps the caller's list object, which
 * the callers refill in place before notifyDataSetChanged.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.docseprate.cz.R;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;

import java.util.List;

public class FileGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The screen a list is shown on; it decides which taps are active and what the large viewer
     * and the statistics are told.
     */
    public enum Page {
        // all files tab
        AllFile,
        // one source app's files
        FileSource,
        // pictures tab
        PictureFiles,
        // one category's files on the source screen
        FileSourceCategory
    }

    private LayoutInflater inflater;
    private List<FileGroupItem> items;
    /**
     * Keyed by GroupController.GroupType ordinal, which is also the view type.
     */
    private SparseArray<GroupController> controllers = new SparseArray<>();

    public FileGroupAdapter(Context context, Page page, List<FileGroupItem> items, String keyword) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        controllers.put(GroupController.GroupType.MultiPicture.ordinal(), new MultiPictureGroupController(context, page, keyword, this));
        controllers.put(GroupController.GroupType.SinglePicture.ordinal(), new SinglePictureGroupController(context, page, keyword, this));
        controllers.put(GroupController.GroupType.Other.ordinal(), new NormalGroupController(context, page, keyword, this));
    }

    /**
     * Statistics tag of a page, handed to the share flow: AllFile "homepage", FileSource
     * "tagpage", PictureFiles "picture", and null for any other page.
     */
    public static String getPageKey(Page page) {
        if (page == Page.AllFile) {
            return "homepage";
        } else if (page == Page.FileSource) {
            return "tagpage";
        } else if (page == Page.PictureFiles) {
            return "picture";
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        FileGroupItem groupItem = items.get(position);
        if (groupItem.groupFileType == FileConstant.FileCategory.Picture.ordinal()) {
            if (groupItem.fileItemList.size() > 1)
                return GroupController.GroupType.MultiPicture.ordinal();
            return GroupController.GroupType.SinglePicture.ordinal();
        }
        return GroupController.GroupType.Other.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == GroupController.GroupType.MultiPicture.ordinal()) {
            view = inflater.inflate(R.layout.xl_item_group_multipicture, parent, false);
            return new MultiPictureGroupController.MultiPictureGroupViewHolder(view);
        } else if (viewType == GroupController.GroupType.SinglePicture.ordinal()) {
            view = inflater.inflate(R.layout.xl_item_group_singlepicture, parent, false);
            return new SinglePictureGroupController.SinglePictureGroupViewholder(view);
        }
        view = inflater.inflate(R.layout.xl_item_group_normal, parent, false);
        return new NormalGroupController.NomalGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        controllers.get(getItemViewType(position)).bindItem(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
