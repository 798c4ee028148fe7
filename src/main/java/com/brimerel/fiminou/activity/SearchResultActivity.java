/*
 * Shows search results grouped by file kind. The search text arrives as the "search_string" extra
 * and survives recreation through the saved state. The results are read from
 * MiscUtils.getSearchResultContent, turned into one SearchFileGroupItem per file-group result, and
 * shown through a SearchAdapter subclass that picks a row controller by group type. A cover view
 * stays over the list until a load succeeds.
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
import com.brimerel.fiminou.search.adapter.SearchMultiController;
import com.brimerel.fiminou.search.adapter.SearchNormalController;
import com.brimerel.fiminou.search.adapter.SearchSingleController;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    ListView listView;
    View emptyView;
    View coverView;

    private SearchResultActivity.SearchResultAdapter adapter;
    private String searchString;
    /**
     * The adapter is given this same list, and setItems refills it in place.
     */
    private List<SearchFileGroupItem> items = new ArrayList<>();

    /**
     * SINGLE_TOP reuses an instance already on top instead of opening a second one.
     */
    public static void start(Activity context, String searchString) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("search_string", searchString);
        context.startActivity(intent);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
        titleView.setText(title);
    }

    /**
     * A null list clears the results, and the list view then shows emptyView.
     */
    private void setItems(List<SearchFileGroupItem> items) {
        this.items.clear();
        if (null != items) {
            this.items.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Registers one controller per group type for the AllFile page: single picture, multiple
     * pictures and everything else. It then loads the results straight away.
     */
    private void initAdapter() {
        adapter = new SearchResultActivity.SearchResultAdapter(this,
                SearchAdapter.Page.AllFile, items);
        adapter.putController(SearchGroupController.GroupType.SinglePicture,
                new SearchSingleController(this, SearchAdapter.Page.AllFile));
        adapter.putController(SearchGroupController.GroupType.MultiPicture,
                new SearchMultiController(this, SearchAdapter.Page.AllFile));
        adapter.putController(SearchGroupController.GroupType.Other,
                new SearchNormalController(this, SearchAdapter.Page.AllFile));
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        loadResults();
    }

    public void loadResults() {
        SearchResultContent content = MiscUtils.getSearchResultContent();
        // Only content whose search flags equal exactly 1 is shown; otherwise nothing changes and
        // the cover keeps its current visibility.
        if (null == content || content.getSearchFlags() != 1) {
            return;
        }
        List<SearchFileGroupItem> temp = new ArrayList<>();
        for (SearchResult sr : content.getResults()) {
            // Results typed other than FileGroupItem are skipped, and so are results with no
            // items.
            if (sr.getType() != FileGroupItem.class) {
                continue;
            }
            List<FileGroupItem> items = (List<FileGroupItem>) sr.getItems();
            if (null == items || items.isEmpty()) {
                continue;
            }
            // Sums the files across all groups of one result. For example, groups of 3 and 2 files
            // give totalCount 5, while groupCount is 3, taken from the first group, which also
            // becomes fileGroup.
            int count = 0;
            for (FileGroupItem item : items) {
                count += item.fileItemList.size();
            }


            SearchFileGroupItem fileGroupItem = new SearchFileGroupItem();
            fileGroupItem.fileGroup = items.get(0);
            fileGroupItem.totalCount = count;
            fileGroupItem.groupCount = items.get(0).fileItemList.size();
            fileGroupItem.searchString = searchString;
            fileGroupItem.type = sr.getBundle().getString("type");

            temp.add(fileGroupItem);
        }
        setItems(temp);
        // The cover is hidden only after a load that passed the flag check.
        coverView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        ButterKnife.inject(this);
        // Saved state takes priority over the intent, so a recreated activity keeps the search
        // text written in onSaveInstanceState.
        if (savedInstanceState != null) {
            searchString = savedInstanceState.getString("search_string");
        } else if (getIntent() != null) {
            searchString = getIntent().getStringExtra("search_string");
        }
        // A missing search string gives an empty title instead of null.
        setupToolbar(TextUtils.isEmpty(searchString) ? "" : searchString);
        initAdapter();
        StatisticsUtil.reportSearchResultShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_string", searchString);
    }

    /**
     * One list row: the first file group of a search result, plus the file counts and search text
     * carried for that row.
     */
    public class SearchFileGroupItem {
        public FileGroupItem fileGroup;
        public int totalCount;
        public int groupCount;
        public String searchString;
        public String type;
    }


    class SearchResultAdapter extends SearchAdapter {
        public SearchResultAdapter(Context context,
                                   SearchAdapter.Page currentPage, List items) {
            super(context, currentPage, items);
        }

        /**
         * Picture groups with more than one file map to MultiPicture. Picture groups with zero or
         * one file, or a null list, map to SinglePicture, and all other categories map to Other.
         * The returned ordinal is the row's view type.
         */
        @Override
        public int getItemViewType(int position) {
            SearchFileGroupItem searchFileGroupItem = (SearchFileGroupItem) getItem(
                    position);
            FileGroupItem fileGroupItem = searchFileGroupItem.fileGroup;
            if (fileGroupItem.groupFileType == FileConstant.FileCategory.Picture.ordinal()) {
                if (fileGroupItem.fileItemList != null && fileGroupItem.fileItemList.size() > 1) {
                    return GroupController.GroupType.MultiPicture.ordinal();
                } else {
                    return GroupController.GroupType.SinglePicture.ordinal();
                }
            }
            return GroupController.GroupType.Other.ordinal();
        }
    }
}
