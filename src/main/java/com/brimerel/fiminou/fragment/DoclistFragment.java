/*
 * Shows the Doc category's file groups in a RecyclerView with an empty-state panel, and hides a
 * cover view once results arrive. The fragment asks FilelistManager for Doc groups, and the reply
 * comes back asynchronously as a GetAllFileGroupEvent on the main thread. A request is sent at
 * setup if a scan has already finished, and again on scan status 4 or on a ScanFinishedEvent. The
 * fragment is subscribed only from onCreateView until onDestroyView.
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

public class DoclistFragment extends Fragment {

    /**
     * Assigned by DoclistFragment$$ViewInjector during ButterKnife.inject; these fields are
     * package-private so that class can set them.
     */
    RecyclerView listView;

    View emptyView;

    View coverView;

    private RecyclerView.LayoutManager layoutManager;
    private FileGroupAdapter adapter;

    /**
     * This is the same list object the adapter displays. updateFileList mutates it in place, so
     * replacing this field would leave the adapter showing stale data.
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
            FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Doc);
        }
        // Only the panel's image and texts are set here; the GetAllFileGroupEvent handler decides
        // whether the panel is visible.
        showEmptyState();
    }

    private void updateFileList(List<FileGroupItem> groupItems){
        // Clearing and refilling keeps the adapter's reference valid; a null input leaves the list
        // empty.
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

        emptyImgView.setImageResource(R.drawable.ic_nodoc);
        tvDes.setText(R.string.emptyview_nodoc_hit1);
        tvHit.setText(R.string.emptyview_nodoc_hit2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doclist, null);
        // Views must be bound before setupRecyclerView, which dereferences listView and emptyView.
        ButterKnife.inject(this, view);

        // Subscribed before setupRecyclerView can send a request, so the reply has somewhere to
        // go.
        EventBus.getDefault().register(this);

        setupRecyclerView();

        FilesLog.log("uifragment", "doclistfragment oncreate");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery to a fragment whose views are destroyed; onCreateView registers it again
        // for a new view.
        EventBus.getDefault().unregister(this);
        FilesLog.log("uifragment", "doclistfragment ondestroy");
    }

    public void onEventMainThread(GetAllFileGroupEvent fileGroupEvent){
        // All categories' results arrive as this event type, so this fragment takes only Doc
        // results.
        if(fileGroupEvent.category == FileConstant.FileCategory.Doc){
            coverView.setVisibility(View.GONE);
            // An empty result shows the panel; for example, 2 groups hide it.
            emptyView.setVisibility(fileGroupEvent.fileGroups.size() > 0 ? View.GONE : View.VISIBLE);
            updateFileList(fileGroupEvent.fileGroups);
        }
    }

    public void onEventMainThread(ScanFileEvent scanFileEvent) {
        switch (scanFileEvent.status) {
            // A reload happens only for status 4; every other status is ignored.
            case 4:
                FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Doc);
                break;
        }
    }

    public void onEventMainThread(ScanFinishedEvent scanFinishedEvent){
        FilelistManager.getInstance(getActivity().getApplicationContext()).requestFileGroups(FileConstant.FileCategory.Doc);
    }

}
