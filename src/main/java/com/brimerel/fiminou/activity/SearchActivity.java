/*
 * The search screen: a keyword field with a search action in the toolbar, and below it the tag
 * sections of SearchTagAdapater (file categories, keywords and app tags). Pressing search, or
 * tapping a tag (which arrives through startSearch as a SearchTriggerEvent), searches the scanned
 * file groups by file name, group and app name and stored OCR text. The matching files
 * are kept in copies of their groups, one SearchResult per category, stored in MiscUtils as the
 * SearchResultContent, and SearchResultActivity shows them (with its empty view when nothing
 * matched). An empty keyword starts no search.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.adapter.SearchTagAdapater;
import com.brimerel.fiminou.dao.AppTag;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.event.SearchTriggerEvent;
import com.brimerel.fiminou.item.SearchListTag;
import com.brimerel.fiminou.item.SearchTag;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.search.AppTagManager;
import com.brimerel.fiminou.search.SearchResult;
import com.brimerel.fiminou.search.SearchResultContent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends BaseActivity {
    /**
     * The app section shows this many tags; SearchTagAdapater offers "more" beyond it.
     */
    private static final int APP_TAG_COUNT = 8;
    /**
     * The searched categories with their labels, in the order of the main screen's tabs. The
     * label is the result's "type" and the tag text of the category section.
     */
    private static final FileConstant.FileCategory[] CATEGORIES = {
            FileConstant.FileCategory.Picture, FileConstant.FileCategory.Doc, FileConstant.FileCategory.Apk,
            FileConstant.FileCategory.Video, FileConstant.FileCategory.Music};
    private static final int[] CATEGORY_LABELS = {
            R.string.search_file_type_picture, R.string.search_file_type_doc, R.string.search_file_type_apk,
            R.string.search_file_type_video, R.string.search_file_type_music};

    private EditText keywordEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * Called by a tapped tag, which has no Context: the open SearchActivity gets the keyword as a
     * SearchTriggerEvent. The search covers every field whatever the tag's type.
     */
    public static void startSearch(String keyword, SearchTagAdapater.SearchType type) {
        EventBus.getDefault().post(new SearchTriggerEvent(keyword));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // the keyword field takes the title's place
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
    }

    private void setupKeywordField() {
        keywordEdit = (EditText) findViewById(R.id.et_search);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(keywordEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString());
            }
        });
    }

    private SearchListTag buildSection(String name, SearchTagAdapater.SearchType type, List<String> keys) {
        SearchListTag section = new SearchListTag();
        section.tagName = name;
        section.searchType = type;
        for (String key : keys) {
            SearchTag tag = new SearchTag();
            tag.key = key;
            section.tags.add(tag);
        }
        return section;
    }

    private void setupTagList() {
        List<String> categories = new ArrayList<>();
        for (int label : CATEGORY_LABELS) {
            categories.add(getString(label));
        }
        List<String> keywords = new ArrayList<>();
        for (String keyword : getResources().getStringArray(R.array.search_keywords)) {
            keywords.add(keyword);
        }
        List<String> apps = new ArrayList<>();
        for (AppTag appTag : AppTagManager.getInstance().getTags()) {
            if (apps.size() == APP_TAG_COUNT) {
                break;
            }
            apps.add(appTag.getAppName());
        }

        List<SearchListTag> sections = new ArrayList<>();
        sections.add(buildSection(getString(R.string.search_category), SearchTagAdapater.SearchType.FileCate, categories));
        sections.add(buildSection(getString(R.string.search_keyword), SearchTagAdapater.SearchType.KeyWord, keywords));
        sections.add(buildSection(getString(R.string.search_app), SearchTagAdapater.SearchType.App, apps));
        ListView tagListView = (ListView) findViewById(R.id.lv_search_tag);
        tagListView.setAdapter(new SearchTagAdapater(this, sections));
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(lowerKeyword);
    }

    /**
     * A copy of the group holding only the matched files. When a file matched by its OCR text, the
     * copy's summary is that text, so the result row shows where the keyword was found.
     */
    private static FileGroupItem copyGroup(FileGroupItem group, List<FileItem> files, FileItem textMatch) {
        FileGroupItem copy = new FileGroupItem();
        copy.groupId = group.groupId;
        copy.groupName = group.groupName;
        copy.appName = group.appName;
        copy.packageName = group.packageName;
        copy.appIcon = group.appIcon;
        copy.groupCreateTime = group.groupCreateTime;
        copy.groupFileType = group.groupFileType;
        copy.groupSummary = group.groupSummary;
        copy.summaryFilePath = group.summaryFilePath;
        if (textMatch != null) {
            copy.groupSummary = textMatch.getFileSummary();
            copy.summaryFilePath = textMatch.getFileAbsolutePath();
        }
        copy.fileItemList = files;
        return copy;
    }

    /**
     * Searches the groups the last scan found, case-insensitively. A group whose name or app name
     * contains the keyword matches with all its files; otherwise
     * the files whose name or OCR text contains it match.
     */
    void search(String keyword) {
        String key = keyword.trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String lowerKey = key.toLowerCase(Locale.getDefault());
        List<FileGroupItem> groups = FilelistManager.getInstance(getApplicationContext())
                .getFileGroups(FileConstant.FileCategory.All);

        List<SearchResult> results = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            String label = getString(CATEGORY_LABELS[i]);
            List<FileGroupItem> matched = new ArrayList<>();
            for (FileGroupItem group : groups) {
                if (group.groupFileType != CATEGORIES[i].ordinal()) {
                    continue;
                }
                boolean groupMatch = contains(group.groupName, lowerKey)
                        || contains(group.appName, lowerKey);
                List<FileItem> files = new ArrayList<>();
                FileItem textMatch = null;
                for (FileItem item : group.fileItemList) {
                    boolean inText = contains(item.getFileSummary(), lowerKey);
                    if (inText && textMatch == null) {
                        textMatch = item;
                    }
                    if (groupMatch || inText || contains(item.getFileName(), lowerKey)) {
                        files.add(item);
                    }
                }
                if (!files.isEmpty()) {
                    matched.add(copyGroup(group, files, textMatch));
                }
            }
            if (!matched.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("type", label);
                results.add(new SearchResult(FileGroupItem.class, matched, bundle));
            }
        }
        MiscUtils.setSearchResultContent(new SearchResultContent(1, results));
        SearchResultActivity.start(this, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar();
        setupKeywordField();
        setupTagList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tapped tag: its text goes into the field and is searched.
     */
    public void onEventMainThread(SearchTriggerEvent event) {
        keywordEdit.setText(event.getKeyword());
        keywordEdit.setSelection(keywordEdit.getText().length());
        search(event.getKeyword());
    }
}
