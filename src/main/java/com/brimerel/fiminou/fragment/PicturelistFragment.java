/*
 * Shows the Picture category's file groups in a RecyclerView with an empty-state panel, and hides a
 * cover view once a result arrives. Written like the Apk, Doc and Music tabs: the fragment asks
 * FilelistManager for Picture groups and the answer comes back as a GetAllFileGroupEvent on the main
 * thread; it asks at setup if a scan has already finished, and again on scan status 4 or a
 * ScanFinishedEvent. It listens only between onCreateView and onDestroyView.
 */
package com.brimerel.fiminou.fragment;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PicturelistFragment extends Fragment {
    /**
     * These three views are assigned by PicturelistFragment$$ViewInjector during ButterKnife.inject,
     * so they are package-private rather than private.
     */
    RecyclerView listView;

    View emptyView;

    View coverView;

    private RecyclerView.LayoutManager layoutManager;
    private FileGroupAdapter adapter;

    /**
     * The adapter holds this same list. updateFileList changes it in place, so giving this field a
     * new list would leave the adapter showing the old one.
     */
    private List<FileGroupItem> items = new ArrayList<>();

    private void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(layoutManager);

        adapter = new FileGroupAdapter(getActivity(), FileGroupAdapter.Page.PictureFiles, items, "");
        listView.setAdapter(adapter);

        int space = this.getResources().getDimensionPixelSize(R.dimen.filelist_item_space);
        listView.addItemDecoration(new VerticalSpaceItemDecoration(space));

        // Load right away only if a scan has already finished; otherwise scan events trigger the load
        if(SettingManager.isScanFinished()){
            FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Picture);
        }
        // Sets only the empty panel's image and texts; the GetAllFileGroupEvent handler decides
        // whether the panel shows.
        showEmptyState();
    }

    private void updateFileList(List<FileGroupItem> groupItems){
        // The list is refilled rather than reassigned because the adapter holds it.
        items.clear();
        items.addAll(groupItems);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState() {
        ImageView emptyImgView;
        TextView tvDes, tvHit;

        emptyImgView = (ImageView) emptyView.findViewById(R.id.iv_nofile);
        tvDes = (TextView)emptyView.findViewById(R.id.tv_des);
        tvHit = (TextView)emptyView.findViewById(R.id.tv_hit);

        emptyImgView.setImageResource(R.drawable.ic_nopicture);
        tvDes.setText(R.string.emptyview_nopicture_hit1);
        tvHit.setText(R.string.emptyview_nopicture_hit2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picturelist, null);
        // Binding must come before setupRecyclerView, which uses listView and emptyView.
        ButterKnife.inject(this, view);

        // Registration comes before setupRecyclerView may send a request, so the reply event finds
        // a subscriber.
        EventBus.getDefault().register(this);

        setupRecyclerView();

        FilesLog.log("uifragment", "picturelistfragment oncreate");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery to a fragment whose views are gone; the next onCreateView registers
        // again.
        EventBus.getDefault().unregister(this);
        FilesLog.log("uifragment", "picturelistfragment ondestroy");
    }

    public void onEventMainThread(GetAllFileGroupEvent fileGroupEvent){
        // Results for every category share this event type, so only Picture results are used.
        if(fileGroupEvent.category == FileConstant.FileCategory.Picture){
            coverView.setVisibility(View.GONE);
            // For example, 0 groups show the empty panel and 3 groups hide it.
            emptyView.setVisibility(fileGroupEvent.fileGroups.size() > 0 ? View.GONE : View.VISIBLE);
            updateFileList(fileGroupEvent.fileGroups);
        }
    }

    public void onEventMainThread(ScanFileEvent scanFileEvent) {
        switch (scanFileEvent.status) {
            // Only status 4 triggers a reload; every other status is ignored.
            case 4:
                FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Picture);
                break;
        }
    }

    public void onEventMainThread(ScanFinishedEvent scanFinishedEvent){
        FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Picture);
    }
}
