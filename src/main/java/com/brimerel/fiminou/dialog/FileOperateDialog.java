/*
 * Lets the user pick an app to open a file with, showing the candidates in a list anchored to the
 * bottom of the screen. At construction it derives the file's MIME type from its extension, asks
 * the package manager which activities can view that file, and orders them with one fixed
 * preferred package first. A row tap launches the chosen activity and, when the default toggle is
 * on, saves that package and activity per MIME type in SettingManager, which openWithSavedApp
 * later reads to skip the dialog. Static helpers also launch viewers and open or install archive
 * files.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MimeUtils;
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.scanner.FileUtils;
import com.brimerel.fiminou.setting.SettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileOperateDialog extends Dialog {
    /**
     * Set in initView from the file's extension, then reused for the handler query, for the launch
     * intent and as the settings key for the saved default app.
     */
    String mimeType;
    FileItem fileItem;
    /**
     * Toggled by the default row; the adapter keeps its own copy, updated in the same click
     * handler.
     */
    boolean defaultSelected;
    /**
     * checkBox, defaultView and appListView are assigned by the view injector during initView, so
     * they are null until ButterKnife.inject has run.
     */
    ImageView checkBox;
    View defaultView;
    ListView appListView;
    /**
     * Computed once at construction and never refreshed, so show() decides from the handlers that
     * existed when the dialog was built.
     */
    private List<ShareAppInfo> shareAppList;
    private final String preferredPackage = "cn.wps.moffice_eng";

    /**
     * 分享类操作成功的分享应用。
     */
    static class ShareAppInfo {
        public String packageName;
        public String activityName;
        public String label;
        public Drawable icon;
    }

    public FileOperateDialog(Context context, FileItem item) {
        super(context, R.style.CommonDialogStyle);
        fileItem = item;
        initView();
    }

    /**
     * Collects every activity that answers ACTION_VIEW for the file's URI and MIME type, so
     * mimeType must already be set. Results are keyed by package name, so when one package has
     * several matching activities only the last one returned is kept. For allPackage = [A] and
     * handlers B, A, C the result is A, then B and C in HashMap order, which is unspecified.
     */
    private List<ShareAppInfo> matchShareApps(List<String> allPackage) {
        PackageManager pm = getContext().getPackageManager();
        List<ShareAppInfo> appList = new ArrayList<ShareAppInfo>();

        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_VIEW);
        shareIntent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        shareIntent.setDataAndType(Uri.fromFile(new File(fileItem.getFileAbsolutePath())), mimeType);

        List<ResolveInfo> infos = pm.queryIntentActivities(shareIntent, 0);
        if (null != infos) {
            Map<String, ShareAppInfo> map = new HashMap<String, FileOperateDialog.ShareAppInfo>();
            for (ResolveInfo info : infos) {
                ShareAppInfo appInfo = new ShareAppInfo();
                appInfo.packageName = info.activityInfo.packageName;
                appInfo.activityName= info.activityInfo.name;
                appInfo.label = info.loadLabel(pm).toString();
                appInfo.icon = info.loadIcon(pm);
                map.put(appInfo.packageName, appInfo);
                FilesLog.log("fileoperatedialog", "packagename : " + appInfo.packageName +"   appname" + appInfo.label);
            }

            // preferred apps first, in the given order
            for (String one : allPackage) {
                ShareAppInfo target = map.get(one);
                if (null != target) {
                    appList.add(target);
                    // Removing the entry stops a preferred app from being added a second time by
                    // the loop below.
                    map.remove(one);
                }
            }

            for (Map.Entry<String, ShareAppInfo> entry : map.entrySet()) {
                appList.add(entry.getValue());
            }
        }
        return appList;

    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Bottom gravity together with the push animation makes the dialog slide in at the bottom
        // edge.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.PushDialogAnimation);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_fileopreate);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);

        // mimeType has to be set before matchShareApps, which puts it on the query intent.
        mimeType = MimeUtils.getMimeType(FileUtils.getExtension(fileItem.getFileAbsolutePath()));
        shareAppList = matchShareApps(buildPreferredList());
        final OperateAppAdapater adapter = new OperateAppAdapater(FileOperateDialog.this, getContext(), shareAppList);
        appListView.setAdapter(adapter);
        defaultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter gets the new value in the same click, so a row tap always reads the
                // current toggle.
                defaultSelected = !defaultSelected;
                checkBox.setImageResource(defaultSelected ?
                        R.drawable.ic_share_selected : R.drawable.ic_share_unselected);
                adapter.setSelected(defaultSelected);
            }
        });
    }

    /**
     * Shows one icon and label per handler and performs the launch itself on a row tap; its
     * selected flag decides whether that tap also stores a default app.
     */
    class OperateAppAdapater extends BaseAdapter {
        final FileOperateDialog dialog;
        Context context;
        private List<ShareAppInfo> apps = new ArrayList<FileOperateDialog.ShareAppInfo>();
        private LayoutInflater inflater;
        boolean selected;

        OperateAppAdapater(FileOperateDialog dialog, Context context, List<ShareAppInfo> apps) {
            this.dialog = dialog;
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.apps = apps;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps != null ? apps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here relies on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through a ViewHolder kept in the view's tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.lv_item_appshare, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                holder.label = (TextView) convertView.findViewById(R.id.tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ShareAppInfo info = apps.get(position);
            holder.icon.setImageDrawable(info.icon);
            holder.label.setText(info.label);

            // The listener is replaced on every bind, so a recycled row always launches the app it
            // currently shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Installation is checked again at tap time, so an app removed since the list
                    // was built only produces a toast.
                    if (!isAppInstalled(context,info.packageName)) {
                        ToastManager.show(context, R.string.fileoperatedialog_app_notinstall);
                    } else {

                        // check if update default open app
                        if (selected) {
                            SettingManager.setDefaultAppPackage(dialog.mimeType, info.packageName);
                            SettingManager.setDefaultAppActivity(dialog.mimeType, info.activityName);
                        } else {
                            SettingManager.setDefaultAppPackage(dialog.mimeType, "");
                            SettingManager.setDefaultAppActivity(dialog.mimeType, "");
                        }
                        // The dialog is dismissed before the chosen activity starts.
                        dialog.dismiss();

                        startViewIntent(context, dialog.fileItem.getFileAbsolutePath(),
                                new ComponentName(info.packageName, info.activityName),dialog.mimeType);
                    }
                }

            });

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }

    /**
     * Used once a default is saved: if the saved package is no longer installed the user is told
     * and both saved values for this MIME type are cleared; otherwise the saved package and
     * activity are launched directly.
     */
    public static void openWithSavedApp(Context context, FileItem item, String mimeType) {
        if (!isAppInstalled(context,
                SettingManager.getDefaultAppPackage(mimeType))) {
            ToastManager.show(context, R.string.fileoperatedialog_app_notinstall);
            SettingManager.setDefaultAppPackage(mimeType, "");
            SettingManager.setDefaultAppActivity(mimeType, "");
        } else {
            ComponentName componentName = new ComponentName(
                    SettingManager.getDefaultAppPackage(mimeType),
                    SettingManager.getDefaultAppActivity(mimeType));
            startViewIntent(context,
                    item.getFileAbsolutePath(), componentName,mimeType);
        }
    }
    
    public static void startViewIntent(Context context, String filePath, 
                                    ComponentName componentName, String mimeType){
        Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
        handlerIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                mimeType);
        handlerIntent.setComponent(componentName);
        // NEW_TASK lets callers pass a non-activity context, which Android requires when starting
        // an activity from outside an activity.
        handlerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(handlerIntent);
    }

    /**
     * Returns true only when the package manager finds the package; a NameNotFoundException is
     * printed and reported as false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private List<String> buildPreferredList() {
        List<String> prefferedPackageList = new ArrayList<String>();
        prefferedPackageList.add(preferredPackage);
        return prefferedPackageList;
    }

    /**
     * Does nothing for an empty path, a null context or an archive the package manager cannot
     * parse. For each installed package with the archive's package name, an
     * archive with a higher versionCode stops the search and goes to install; otherwise the
     * installed app's launch intent is started if it has one. Example: archive version 5 against
     * installed 3 installs, archive 3 against installed 5 launches the installed app.
     */
    public static void openApkFile(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)|| null == context){
            return;
        }
        PackageManager pManager = context.getPackageManager();
        PackageInfo appInfo = pManager.getPackageArchiveInfo(apkPath,PackageManager.GET_ACTIVITIES);
        if (appInfo != null){
            String apkPkgName = appInfo.packageName;
            int apkVersionCode = appInfo.versionCode;
            List<PackageInfo> installedApps = pManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo info: installedApps){
                String installedPkgName = info.packageName;
                int installedVersionCode = info.versionCode;
                if (apkPkgName.equals(installedPkgName)){
                    if (apkVersionCode > installedVersionCode){
                        break;
                    }
                    // A matching package without a launch intent does not stop the loop; the
                    // search goes on through later packages.
                    Intent launchIntent = pManager.getLaunchIntentForPackage(installedPkgName);
                    if (launchIntent != null){
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                        return;
                    }
                }
            }
            // no launchable installed app of the same or a newer version: open the archive to install it
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),"application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    public void show() {
        // Zero handlers gives an error toast, exactly one is launched at once without showing the
        // list or saving a default, and only two or more actually display the dialog.
        if (shareAppList.size() == 0) {
            ToastManager.show(getContext(), getContext().getString(R.string.file_oper_dialog_error));
            dismiss();
        } else if (shareAppList.size() == 1) {
            ShareAppInfo info = shareAppList.get(0);
            startViewIntent(getContext(), fileItem.getFileAbsolutePath(), new ComponentName(info.packageName, info.activityName), mimeType);
        } else {
            super.show();
        }
    }

}
