/*
 * Pages through the pictures of one file group full screen, each zoomable (ViewLargeAdapter), and
 * opens at the picture that was tapped. The group is found again by the positions the opening
 * list used, according to "from": 3 all files, 5 picture groups (picture tab or picture category
 * page), 1 one app's groups (by package), 6 search results (the result whose Bundle "type" was
 * passed). From the screenshot notification (from 2) it shows that one screenshot. A list that
 * opened it for a result gets RESULT_OK with "group_pos" back, so it scrolls to the group; if the
 * group is no longer there it gets result 2 with "group_pos" and reloads. A tap on a picture shows
 * or hides the toolbar.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.adapter.ViewLargeAdapter;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;
import com.brimerel.fiminou.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ViewLargeActivity extends BaseActivity {
    /**
     * The request code and result codes the list screens check in onActivityResult.
     */
    public static final int REQUEST_VIEW_LARGE = 0x1234;
    public static final int RESULT_RELOAD = 2;

    public static final int FROM_FILE_SOURCE = 1;
    public static final int FROM_NOTIFICATION = 2;
    public static final int FROM_ALL_FILE = 3;
    public static final int FROM_PICTURE = 5;
    public static final int FROM_SEARCH = 6;

    private Toolbar toolbar;

    public static void start(Activity activity, String path, String appName, String packageName, int groupPos, int childPos, int from) {
        start(activity, path, appName, packageName, groupPos, childPos, from, null);
    }

    /**
     * extras is the search result's Bundle (from 6); its "type" names the result the group is in.
     */
    public static void start(Activity activity, String path, String appName, String packageName, int groupPos, int childPos, int from, Bundle extras) {
        Intent intent = new Intent(activity, ViewLargeActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("app_name", appName);
        intent.putExtra("package_name", packageName);
        intent.putExtra("group_pos", groupPos);
        intent.putExtra("child_pos", childPos);
        intent.putExtra("from", from);
        intent.putExtra("extras", extras);
        activity.startActivityForResult(intent, REQUEST_VIEW_LARGE);
    }

    /**
     * The Intent the screenshot notification opens: the one screenshot at path, titled with its
     * group name. "mode" 2 makes BaseActivity count the launch as coming from the notification.
     */
    public static Intent buildIntent(Context context, String path, String fileName, String groupName, String groupIcon, int from, String groupColor) {
        Intent intent = new Intent(context, ViewLargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("path", path);
        intent.putExtra("file_name", fileName);
        intent.putExtra("app_name", groupName);
        intent.putExtra("from", from);
        intent.putExtra("mode", 2);
        return intent;
    }

    /**
     * The files of the group the opening screen showed at groupPos, or null if it is gone.
     */
    private List<FileItem> loadItems(int from, int groupPos, String packageName, String path, String fileName, Bundle extras) {
        List<FileGroupItem> groups = null;
        FilelistManager manager = FilelistManager.getInstance(getApplicationContext());
        switch (from) {
            case FROM_NOTIFICATION:
                FileItem item = new FileItem();
                item.setFileAbsolutePath(path);
                item.setFileName(fileName);
                List<FileItem> single = new ArrayList<>();
                single.add(item);
                return single;
            case FROM_FILE_SOURCE:
                groups = manager.getSourceFileGroups(packageName);
                break;
            case FROM_ALL_FILE:
                groups = manager.getFileGroups(FileConstant.FileCategory.All);
                break;
            case FROM_PICTURE:
                groups = manager.getFileGroups(FileConstant.FileCategory.Picture);
                break;
            case FROM_SEARCH:
                groups = searchGroups(extras);
                break;
        }
        if (groups == null || groupPos >= groups.size()) {
            return null;
        }
        return groups.get(groupPos).fileItemList;
    }

    /**
     * The groups of the current search result whose "type" equals the one in extras.
     */
    private List<FileGroupItem> searchGroups(Bundle extras) {
        String type = extras.getString("type");
        for (SearchResult result : MiscUtils.getSearchResultContent().getResults()) {
            if (type.equals(result.getBundle().getString("type"))) {
                return (List<FileGroupItem>) result.getItems();
            }
        }
        return null;
    }

    private void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int from = intent.getIntExtra("from", 0);
        String path = intent.getStringExtra("path");
        int groupPos = intent.getIntExtra("group_pos", 0);
        int childPos = intent.getIntExtra("child_pos", 0);

        List<FileItem> items = loadItems(from, groupPos, intent.getStringExtra("package_name"), path,
                intent.getStringExtra("file_name"), intent.getBundleExtra("extras"));
        Intent result = new Intent();
        result.putExtra("group_pos", groupPos);
        if (items == null || items.isEmpty()) {
            setResult(RESULT_RELOAD, result);
            finish();
            return;
        }
        setResult(RESULT_OK, result);

        setContentView(R.layout.activity_view_large);
        setupToolbar(intent.getStringExtra("app_name"));

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new ViewLargeAdapter(this, items, new ViewLargeAdapter.OnViewTapListener() {
            @Override
            public void onViewTap(View view, int position) {
                toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }));
        pager.setCurrentItem(childPos, false);
    }
}
