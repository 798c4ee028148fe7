/*
 * Shows one category of an earlier search as a list of file groups. onCreate reads the query, the
 * category index and the title from saved state or the launching intent. It then injects the
 * views, sets the toolbar and calls setupList. setupList binds one adapter to three row
 * controllers keyed by group type, then pulls the cached search content from MiscUtils. The
 * adapter holds fileItems by reference, so setFileItems refills that same list and notifies it.
 * resultExtras is kept for the picture controllers, which pass it on when a picture is opened.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.adapter.GroupController;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.SearchResult;
import com.brimerel.fiminou.search.SearchResultContent;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.search.adapter.SearchGroupController;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends BaseActivity {

    private SearchAdapter adapter;
    private SearchDetailActivity$SearchDetailNormalController normalController;
    /**
     * Handed to the adapter by reference in setupList. It is cleared and refilled in place and
     * never replaced, so the adapter keeps seeing its contents.
     */
    private List<FileGroupItem> fileItems = new ArrayList<>();
    private String searchString;
    private String searchTitle;
    private int searchCategory;
    ListView fileListView;
    View emptyView;
    View coverView;
    /**
     * Bundle of the last loaded search result, read by the picture click listeners when they open
     * ViewLargeActivity. It stays null until loadSearchResult finds a result.
     */
    Bundle resultExtras;

    /**
     * Starts the screen with three extras, and onCreate reads them back under the same keys.
     */
    public static void start(Activity activity, String searchString, int category, String title) {
        Intent intent = new Intent(activity, SearchDetailActivity.class);
        // With SINGLE_TOP, no second copy is created if this activity is already on top of the
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("search_string", searchString);
        intent.putExtra("search_title", title);
        intent.putExtra("search_category", category);
        activity.startActivity(intent);
    }

    private void setupToolbar(String category) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        titleView.setText(category);
    }

    /**
     * Copies the given groups into the list the adapter shares, and a null argument leaves that
     * list empty. The adapter must already exist, so this only works after setupList has built it.
     */
    private void setFileItems(List<FileGroupItem> fileItems) {
        this.fileItems.clear();
        if (fileItems != null) {
            this.fileItems.addAll(fileItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each controller draws the rows whose view type matches its GroupType. All of them get the
     * search string so matched text can be highlighted. The adapter is set before loadSearchResult
     * so the notify call has a list to refresh.
     */
    private void setupList() {
        adapter = new SearchDetailAdapter(this, this, SearchAdapter.Page.AllFile, fileItems);
        adapter.putController(SearchGroupController.GroupType.SinglePicture,
                new SearchDetailActivity$SearchDetailSingleController(this, this, SearchAdapter.Page.AllFile, searchString));
        adapter.putController(SearchGroupController.GroupType.MultiPicture,
                new SearchDetailActivity$SearchDetailMultiController(this, this, SearchAdapter.Page.AllFile, searchString));
        normalController = new SearchDetailActivity$SearchDetailNormalController(this, this, SearchAdapter.Page.AllFile, searchString);
        adapter.putController(SearchGroupController.GroupType.Other, normalController);
        fileListView.setAdapter(adapter);
        fileListView.setEmptyView(emptyView);
        loadSearchResult();
    }

    /**
     * Fills the list and hides the cover only when the shared content exists, its flag is 1 and
     * the entry at searchCategory holds FileGroupItem values. In every other case the list and the
     * cover stay as they were.
     */
    public void loadSearchResult() {
        SearchResultContent content = MiscUtils.getSearchResultContent();
        if (content != null && content.getSearchFlags() == 1) {
            // searchCategory serves as the index into the results collection.
            SearchResult result = content.getResults().get(searchCategory);
            resultExtras = result.getBundle();
            if (result.getType() == FileGroupItem.class) {
                List<FileGroupItem> items = (List<FileGroupItem>) result.getItems();
                if (items != null) {
                    setFileItems(items);
                    // INVISIBLE rather than GONE, so the cover keeps its layout space.
                    coverView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_detail_activity);
        ButterKnife.inject(this);
        // Saved state takes precedence over the intent so a recreated activity shows the same
        // search. A missing category reads as 0 on both paths.
        if (savedInstanceState != null) {
            searchString = savedInstanceState.getString("search_string");
            searchCategory = savedInstanceState.getInt("search_category");
            searchTitle = savedInstanceState.getString("search_title");
        } else if (getIntent() != null) {
            Intent intent = getIntent();
            searchString = intent.getStringExtra("search_string");
            searchCategory = intent.getIntExtra("search_category", 0);
            searchTitle = intent.getStringExtra("search_title");
        }
        // A null or empty title is shown as an empty string.
        setupToolbar(TextUtils.isEmpty(searchTitle) ? "" : searchTitle);
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The normal controller's own Picasso and its threads go with this screen.
        normalController.picasso.shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes the same keys that onCreate reads when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_string", searchString);
        outState.putString("search_title", searchTitle);
        outState.putInt("search_category", searchCategory);
    }

    /**
     * Adapter for the detail list that chooses which controller draws each row. Picture groups with
     * more than one file get the multi-picture type. Picture groups with one file or a null list get
     * the single-picture type. Groups of every other category get the Other type.
     */
    static class SearchDetailAdapter extends SearchAdapter {
        final SearchDetailActivity activity;

        public SearchDetailAdapter(SearchDetailActivity activity,
                Context context, SearchAdapter.Page page,
                List<FileGroupItem> items) {
            super(context, page, items);
            this.activity = activity;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            FileGroupItem groupItem = (FileGroupItem) getItem(position);
            if (groupItem.groupFileType == FileConstant.FileCategory.Picture.ordinal()) {
                if (groupItem.fileItemList != null
                        && groupItem.fileItemList.size() > 1)
                    viewType = GroupController.GroupType.MultiPicture.ordinal();
                else
                    viewType = GroupController.GroupType.SinglePicture.ordinal();
            } else
                viewType = GroupController.GroupType.Other.ordinal();
            return viewType;
        }
    }
}
