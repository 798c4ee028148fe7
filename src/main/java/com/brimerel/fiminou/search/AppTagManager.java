/*
 * Keeps the app tags offered on the search screen and the "more apps" screen: one tag per source
 * app that has scanned files, taken from FilelistManager's groups of every category, the app with
 * the most files first. getTags works it out again from the current groups on each call.
 */
package com.brimerel.fiminou.search;

import android.text.TextUtils;

import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dao.AppTag;
import com.brimerel.fiminou.scanner.FileConstant;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.scanner.FilelistManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppTagManager {
    private static AppTagManager instance;

    private AppTagManager() {
    }

    public static synchronized AppTagManager getInstance() {
        if (instance == null) {
            instance = new AppTagManager();
        }
        return instance;
    }

    /**
     * Never null; empty before the first scan. Groups without a package name give no tag.
     */
    public List<AppTag> getTags() {
        List<FileGroupItem> groups = FilelistManager.getInstance(ShotsApplication.getInstance().getApplicationContext())
                .getFileGroups(FileConstant.FileCategory.All);
        final Map<String, AppTag> tags = new LinkedHashMap<>();
        final Map<String, Integer> fileCounts = new LinkedHashMap<>();
        for (FileGroupItem group : groups) {
            if (TextUtils.isEmpty(group.packageName)) {
                continue;
            }
            if (!tags.containsKey(group.packageName)) {
                tags.put(group.packageName, new AppTag(group.appName, group.packageName, group.appIcon));
                fileCounts.put(group.packageName, 0);
            }
            fileCounts.put(group.packageName, fileCounts.get(group.packageName) + group.fileItemList.size());
        }
        List<AppTag> result = new ArrayList<>(tags.values());
        // stable: apps with equal counts keep the order of the lists
        Collections.sort(result, new Comparator<AppTag>() {
            @Override
            public int compare(AppTag a, AppTag b) {
                return fileCounts.get(b.getPackageName()) - fileCounts.get(a.getPackageName());
            }
        });
        return result;
    }
}
