/*
 * Shows the Music category's file groups in a RecyclerView with an empty-state panel, and hides a
 * cover view when results arrive. The fragment requests Music groups from FilelistManager and
 * receives them asynchronously as a GetAllFileGroupEvent on the main thread. It requests at setup
 * when a scan has already finished, and again on scan status 4 or a ScanFinishedEvent. It stays
 * subscribed to the EventBus only from onCreateView until onDestroyView.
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

public class MusiclistFragment extends Fragment {
    /**
     * Set by MusiclistFragment$$ViewInjector during ButterKnife.inject; these fields are
     * package-private so that class can assign them.
     */
    RecyclerView listView;

    View emptyView;

    View coverView;

    private RecyclerView.LayoutManager layoutManager;
    private FileGroupAdapter adapter;

    /**
     * The adapter displays this exact list object. updateFileList edits it in place, so assigning
     * a new list here would leave the adapter showing the old contents.
     */
    private List<FileGroupItem> items = new ArrayList<>();

    private void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(layoutManager);

        adapter = new FileGroupAdapter(getActivity(), FileGroupAdapter.Page.AllFile, items, "");
        listView.setAdapter(adapter);

        int space = this.getResources().getDimensionPixelSize(R.dimen.filelist_item_space);
        listView.addItemDecoration(new VerticalSpaceItemDecoration(space));

        // Load right away only if a scan has already finished; otherwise scan events trigger the load
        if(SettingManager.isScanFinished()){
            FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Music);
        }
        // Sets only the panel's image and texts; its visibility is decided by the
        // GetAllFileGroupEvent handler.
        showEmptyState();
    }

    private void updateFileList(List<FileGroupItem> groupItems){
        // The list is refilled in place so the adapter's reference stays valid; a null input
        // leaves it empty.
        items.clear();
        if(groupItems != null)
            items.addAll(groupItems);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState() {
        ImageView emptyImgView;
        TextView tvDes, tvHit;

        emptyImgView = (ImageView) emptyView.findViewById(R.id.iv_nofile);
        tvDes = (TextView)emptyView.findViewById(R.id.tv_des);
        tvHit = (TextView)emptyView.findViewById(R.id.tv_hit);

        emptyImgView.setImageResource(R.drawable.ic_nomusic);
        tvDes.setText(R.string.emptyview_nomusic_hit1);
        tvHit.setText(R.string.emptyview_nomusic_hit2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_musiclist, null);
        // Binding must precede setupRecyclerView, which uses listView and emptyView.
        ButterKnife.inject(this, view);

        // Registered before setupRecyclerView may issue a request, so the reply event is not lost.
        EventBus.getDefault().register(this);

        setupRecyclerView();

        FilesLog.log("uifragment", "musiclistfragment oncreate");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery to a fragment whose views are destroyed; onCreateView registers it
        // again for a new view.
        EventBus.getDefault().unregister(this);
        FilesLog.log("uifragment", "musiclistfragment ondestroy");
    }

    public void onEventMainThread(GetAllFileGroupEvent fileGroupEvent){
        // Every category's result uses this event type, so only Music results are taken.
        if(fileGroupEvent.category == FileConstant.FileCategory.Music){
            coverView.setVisibility(View.GONE);
            // For example, 0 groups show the empty panel and 5 groups hide it.
            emptyView.setVisibility(fileGroupEvent.fileGroups.size() > 0 ? View.GONE : View.VISIBLE);
            updateFileList(fileGroupEvent.fileGroups);
        }
    }

    public void onEventMainThread(ScanFileEvent scanFileEvent) {
        switch (scanFileEvent.status) {
            // Only status 4 leads to a reload; any other status is ignored.
            case 4:
                FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Music);
                break;
        }
    }

    public void onEventMainThread(ScanFinishedEvent scanFinishedEvent){
        FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Music);
    }

}
