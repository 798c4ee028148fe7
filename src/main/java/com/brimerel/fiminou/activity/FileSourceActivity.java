/*
 * Lists file groups, either from one source app or from one file category. Callers launch it
 * through start or startWithCategory, and onCreate reads name, source, tag type and category from
 * saved state or the intent. It then binds views, registers with EventBus and asks FilelistManager
 * to load files. Results come back as AppFileEvent tagged "file_source_activity" and refill the
 * list, and a ScanFileEvent of type 4 triggers a reload. Registration comes before setupAdapter,
 * whose loadFiles call requests the events handled here.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.adapter.FileGroupAdapter;
import com.brimerel.fiminou.adapter.SearchTagAdapater;
import com.brimerel.fiminou.adapter.VerticalSpaceItemDecoration;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.event.AppFileEvent;
import com.brimerel.fiminou.event.ScanFileEvent;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FileSourceActivity extends BaseActivity {

    // Bound by FileSourceActivity$$ViewInjector
    RecyclerView fileListView;
    /**
     * Assigned by the view injector. coverView is shown while a reload requested from
     * onActivityResult runs, and hidden when the AppFileEvent arrives.
     */
    View emptyView;
    View coverView;

    private FileGroupAdapter adapter;
    /**
     * Captured from the layout manager at the start of updateList and scrolled back to after the
     * refresh, unless a RESULT_RELOAD result set it for the reload (keepPosition).
     */
    private int firstVisiblePosition = 0;
    private boolean keepPosition;
    /**
     * updateList refills this same instance rather than assigning a new one, then notifies the
     * adapter built with it.
     */
    private List<FileGroupItem> fileItems = new ArrayList<FileGroupItem>();
    private String title;

    private String source;
    /**
     * Built from the "tag_type" ordinal. FileCate selects category mode and every other value
     * selects source mode.
     */
    private SearchTagAdapater.SearchType searchType;
    private String category;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Opens in App mode. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, String name, String from) {
        Intent intent = new Intent(context, FileSourceActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_type", SearchTagAdapater.SearchType.App.ordinal());
        context.startActivity(intent);
    }

    /**
     * tagType must be a valid SearchType ordinal, because onCreate indexes values() with it and
     * throws if it is out of range.
     */
    public static void startWithCategory(Context context, String name, String from, int tagType, String category) {
        Intent intent = new Intent(context, FileSourceActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag_type", tagType);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /**
     * The layout manager is set before the adapter. loadFiles only requests data, and the empty
     * view's visibility is decided later in the AppFileEvent handler.
     */
    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        fileListView.setLayoutManager(layoutManager);
        switch (searchType) {
            case FileCate:
                adapter = new FileGroupAdapter(this, FileGroupAdapter.Page.FileSourceCategory, fileItems, "");
                break;
            default:
                adapter = new FileGroupAdapter(this, FileGroupAdapter.Page.FileSource, fileItems, "");
                break;
        }
        fileListView.setAdapter(adapter);
        int marginPx = getResources().getDimensionPixelSize(R.dimen.filelist_item_space);
        fileListView.addItemDecoration(new VerticalSpaceItemDecoration(marginPx));
        loadFiles();
        showEmptyView();
    }

    /**
     * A null list empties the screen. Example: first visible is 5 and 3 items arrive, so there is
     * no scroll; 10 items arrive, so it scrolls back to 5.
     */
    private void updateList(List<FileGroupItem> fileItems) {
        if (!keepPosition) {
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        keepPosition = false;

        this.fileItems.clear();
        if (fileItems != null) this.fileItems.addAll(fileItems);
        adapter.notifyDataSetChanged();
        if (fileListView != null && this.fileItems.size() > 0 && this.fileItems.size() > firstVisiblePosition) {
            fileListView.scrollToPosition(firstVisiblePosition);
        }
    }

    /**
     * The "file_source_activity" tag lets onEventMainThread(AppFileEvent) ignore loads requested
     * by other screens.
     */
    private void loadFiles() {
        switch (searchType) {
            case FileCate:
                FilelistManager.getInstance(ShotsApplication.getInstance()).loadCategoryFiles(toFileCategory(category), "file_source_activity");
                break;
            default:
                FilelistManager.getInstance(ShotsApplication.getInstance()).loadSourceFiles(this.source, "file_source_activity");
                break;
        }
    }

    /**
     * Sets only the image and texts; visibility is toggled elsewhere.
     */
    private void showEmptyView() {
        ((ImageView) emptyView.findViewById(R.id.iv_nofile)).setImageResource(R.drawable.ic_nofile);
        ((TextView) emptyView.findViewById(R.id.tv_des)).setText(R.string.emptyview_nofile_hit1);
        ((TextView) emptyView.findViewById(R.id.tv_hit)).setText(R.string.emptyview_nofile_hit2);
    }


    /**
     * Category mode shows the category string as the title; source mode shows the name extra.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        switch (searchType) {
            case FileCate:
                toolbar.setTitle(category);
                break;
            default:
                toolbar.setTitle(title);
                break;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
    }

    /**
     * The first resource string that fileType ends with wins, checked in the order apk, music,
     * picture, doc, video. Empty, null or unmatched input gives All.
     */
    private FileConstant.FileCategory toFileCategory(String fileType) {
        FileConstant.FileCategory fc = FileConstant.FileCategory.All;
        if (TextUtils.isEmpty(fileType)) {
            fc = FileConstant.FileCategory.All;
        } else if (fileType.endsWith(getString(R.string.search_file_type_apk))) {
            fc = FileConstant.FileCategory.Apk;
        } else if (fileType.endsWith(getString(R.string.search_file_type_music))) {
            fc = FileConstant.FileCategory.Music;
        } else if (fileType.endsWith(getString(R.string.search_file_type_picture))) {
            fc = FileConstant.FileCategory.Picture;
        } else if (fileType.endsWith(getString(R.string.search_file_type_doc))) {
            fc = FileConstant.FileCategory.Doc;
        } else if (fileType.endsWith(getString(R.string.search_file_type_video))) {
            fc = FileConstant.FileCategory.Video;
        }

        return fc;
    }

    /**
     * RESULT_OK with request REQUEST_VIEW_LARGE scrolls to the returned "group_pos". Result code
     * RESULT_RELOAD reloads files and shows the cover until the AppFileEvent answer arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ViewLargeActivity.REQUEST_VIEW_LARGE && data != null) {
                int position = data.getIntExtra("group_pos", 0);
                if (fileListView != null && (this.fileItems.size() > 0 && this.fileItems.size() > position)) {
                    fileListView.scrollToPosition(position);
                }
            }
        } else if (resultCode == ViewLargeActivity.RESULT_RELOAD && data != null) {
            loadFiles();
            firstVisiblePosition = data.getIntExtra("group_pos", 0) + 1;
            keepPosition = true;
            coverView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xl_activity_file_source);

        // Saved state takes precedence over the intent; onSaveInstanceState writes the same keys.
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString("name");
            this.source = savedInstanceState.getString("from");
            // If "tag_type" was not saved, getInt yields 0 and values()[0] is used.
            this.searchType = SearchTagAdapater.SearchType.values()[savedInstanceState.getInt("tag_type")];
            this.category = savedInstanceState.getString("category");
        } else if (getIntent() != null) {
            this.title = getIntent().getStringExtra("name");
            this.source = getIntent().getStringExtra("from");
            this.searchType = SearchTagAdapater.SearchType.values()[getIntent().getIntExtra("tag_type", SearchTagAdapater.SearchType.App.ordinal())];
            this.category = getIntent().getStringExtra("category");
        }
        // App mode without a source finishes at once, and the return skips view binding,
        // registration and loading.
        if (TextUtils.isEmpty(this.source) && searchType == SearchTagAdapater.SearchType.App) {
            finish();
            return;
        }

        // Must run before setupAdapter, which uses fileListView and the other bound views.
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        setupAdapter();
        setupToolbar();

        StatisticsUtil.statFileSource(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", title);
        outState.putString("from", source);
        // tag_type is written only when searchType is set.
        if (searchType != null) {
            outState.putInt("tag_type", searchType.ordinal());
        }
        outState.putString("category", category);
    }

    /**
     * Runs on the main thread because it touches views. The empty view is shown only when no
     * groups arrived.
     */
    public void onEventMainThread(AppFileEvent event) {
        if ("file_source_activity".equals(event.path)) {
            coverView.setVisibility(View.GONE);
            emptyView.setVisibility(event.fileGroups.size() > 0 ? View.GONE : View.VISIBLE);
            updateList(event.fileGroups);
        }
    }

    /**
     * Only scan events of type 4 trigger a reload; all other types are ignored.
     */
    public void onEventMainThread(ScanFileEvent event) {
        if (event.status == 4) {
            loadFiles();
        }
    }
}
