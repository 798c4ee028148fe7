/*
 * Shows file groups of every category in a RecyclerView with an empty-state panel and a cover
 * view. Groups are requested through FilelistManager.requestAllFileGroups and come back as a
 * GetAllFileGroupEvent with category All on the main thread. A load happens at setup if a scan has
 * already finished, on scan status 4, on a ScanFinishedEvent, and when a started activity returns
 * result code 2. groupPosition carries a scroll position across a reload: it is set before the
 * request and applied in updateFileList after the groups arrive.
 */
package com.brimerel.fiminou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.activity.ViewLargeActivity;
import com.brimerel.fiminou.adapter.FileGroupAdapter;
import com.brimerel.fiminou.adapter.VerticalSpaceItemDecoration;
import com.brimerel.fiminou.event.GetAllFileGroupEvent;
import com.brimerel.fiminou.event.ScanFileEvent;
import com.brimerel.fiminou.event.ScanFinishedEvent;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilelistFragment extends Fragment {

    /**
     * Assigned by FilelistFragment$$ViewInjector during ButterKnife.inject, so these fields are
     * package-private.
     */
    RecyclerView listView;

    View emptyView;

    View coverView;

    private RecyclerView.LayoutManager layoutManager;
    private FileGroupAdapter adapter;

    /**
     * The adapter holds this same list object, so updateFileList changes it in place rather than
     * replacing it.
     */
    private List<FileGroupItem> items = new ArrayList<>();

    // Position to scroll back to after the list is reloaded
    private int groupPosition = 0;

    private void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(layoutManager);

        adapter = new FileGroupAdapter(getActivity(), FileGroupAdapter.Page.AllFile, items, "");
        listView.setAdapter(adapter);

        int space = this.getResources().getDimensionPixelSize(R.dimen.filelist_item_space);
        listView.addItemDecoration(new VerticalSpaceItemDecoration(space));

        // Load right away only if a scan has already finished; otherwise scan events trigger the load
        if(SettingManager.isScanFinished()){
            FilelistManager.getInstance(getActivity().getApplicationContext()).requestAllFileGroups();
        }
        // Sets only the panel's image and texts; the GetAllFileGroupEvent handler controls its
        // visibility.
        showEmptyState();
    }

    private void updateFileList(List<FileGroupItem> groupItems){
        items.clear();
        if(groupItems != null)
            items.addAll(groupItems);
        adapter.notifyDataSetChanged();

        // The list scrolls only when groupPosition is a valid index: with groupPosition 7, 10
        // groups scroll to row 7, while 5 groups skip the scroll.
        if(listView != null && items.size() > 0
                && items.size() > groupPosition)
            listView.scrollToPosition(groupPosition);
    }

    private void showEmptyState() {
        ImageView emptyImgView;
        TextView tvDes, tvHit;

        emptyImgView = (ImageView) emptyView.findViewById(R.id.iv_nofile);
        tvDes = (TextView)emptyView.findViewById(R.id.tv_des);
        tvHit = (TextView)emptyView.findViewById(R.id.tv_hit);

        emptyImgView.setImageResource(R.drawable.ic_nofile);
        tvDes.setText(R.string.emptyview_nofile_hit1);
        tvHit.setText(R.string.emptyview_nofile_hit2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and request code REQUEST_VIEW_LARGE, the list scrolls at once to the
        // returned group_pos (default 0) without reloading.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == ViewLargeActivity.REQUEST_VIEW_LARGE){
                if(data != null){
                    int position = data.getIntExtra("group_pos", 0);
                    if(listView != null &&
                            (items.size() > 0
                                    && items.size()> position))
                        listView.scrollToPosition(position);
                }
            }
        }else if(resultCode == ViewLargeActivity.RESULT_RELOAD){
            if(data != null){
                // Reload the list and keep the cover shown until the new groups arrive
                FilelistManager.getInstance(getActivity().getApplicationContext()).requestAllFileGroups();
                // The position is stored rather than applied because the list is about to be
                // replaced; updateFileList scrolls there once the new groups arrive.
                groupPosition = data.getIntExtra("group_pos", 0);
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filelist, container, false);
        ButterKnife.inject(this, view);

        // Subscribed before setupRecyclerView may send a request, so the reply event has a
        // receiver.
        EventBus.getDefault().register(this);

        setupRecyclerView();

        StatisticsUtil.onFileListCreated();

        FilesLog.log("uifragment", "filelistfragment oncreate");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery once the views are gone; a new onCreateView registers the fragment again.
        EventBus.getDefault().unregister(this);
        FilesLog.log("uifragment", "filelistfragment ondestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(GetAllFileGroupEvent fileGroupEvent){
        // Only the all-category result is used; per-category results for the other fragments share
        // this event type.
        if(fileGroupEvent.category == FileConstant.FileCategory.All){
            coverView.setVisibility(View.GONE);
            // For example, 0 groups show the empty panel and 4 groups hide it.
            emptyView.setVisibility(fileGroupEvent.fileGroups.size() > 0 ? View.GONE : View.VISIBLE);
            updateFileList(fileGroupEvent.fileGroups);
        }
    }

    public void onEventMainThread(ScanFileEvent scanFileEvent) {
        switch (scanFileEvent.status) {
            // Unlike the ScanFinishedEvent path, this does not refresh groupPosition, so the last
            // stored position is applied again.
            case 4:
                FilelistManager.getInstance(getActivity().getApplicationContext()).requestAllFileGroups();
                break;
        }
    }

    public void onEventMainThread(ScanFinishedEvent scanFinishedEvent){
        // The first visible row is saved before the reload so updateFileList can scroll back to
        // it. The cast works because setupRecyclerView installs a LinearLayoutManager.
        groupPosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        FilelistManager.getInstance(getActivity().getApplicationContext()).requestAllFileGroups();
    }

}
