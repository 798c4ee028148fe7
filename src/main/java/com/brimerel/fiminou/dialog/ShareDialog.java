/*
 * Shows a dialog at the bottom of the screen that lists the apps accepting ACTION_SEND for a MIME
 * type, and sends text or files to the chosen one. A constructor stores the share content, then
 * initView queries the matching activities into appInfos, which the row adapter reads directly.
 * show refuses to appear when that list is empty. Tapping a row calls startShareIntent, then saves
 * or clears that app as the default for the MIME type, depending on the toggle kept in checked and
 * mirrored to the adapter. shareToDefaultApp lets callers skip the dialog when such a default is
 * stored.
 */
package com.brimerel.fiminou.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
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
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareDialog extends Dialog {

    /**
     * Toggle icon showing whether the chosen app becomes the default; ButterKnife.inject in
     * initView binds it, together with defaultView and listView.
     */
    ImageView checkBox;
    View defaultView;
    ListView listView;

    /**
     * Share targets in display order. The adapter reads this list by position, so it must be
     * filled before the adapter is attached.
     */
    List<ShareAppInfo> appInfos;

    /**
     * For file shares this is widened to the top-level type; it is also the key under which a
     * default app is stored.
     */
    String mimeType;

    /**
     * Stays empty for text shares, which use shareText instead.
     */
    List<FileItem> fileItems = new ArrayList<>();

    String shareText;

    /**
     * Flipped by taps on defaultView; the adapter keeps its own copy, set through setChecked.
     */
    boolean checked;
    String statisticsTag;

    public ShareDialog(Context context, String mimeType, FileItem fileItem, String statisticsTag) {
        super(context, R.style.CommonDialogStyle);
        fileItems.add(fileItem);
        this.statisticsTag = statisticsTag;
        this.mimeType = mimeType.substring(0, mimeType.indexOf("/")) + "/*";
        initView();
    }

    public ShareDialog(Context context, String mimeType, String shareText, String statisticsTag) {
        super(context, R.style.CommonDialogStyle);
        this.shareText = shareText;
        this.statisticsTag = statisticsTag;
        // Kept as given; startShareIntent sends shareText only when this is exactly 'text/plain'.
        this.mimeType = mimeType;
        initView();
    }

    public ShareDialog(Context context, String mimeType, List<FileItem> fileItems, String statisticsTag) {
        super(context, R.style.CommonDialogStyle);
        this.fileItems.addAll(fileItems);
        this.statisticsTag = statisticsTag;
        this.mimeType = mimeType.substring(0, mimeType.indexOf("/")) + "/*";
        initView();
    }

    /**
     * Builds the target list for a MIME type. Every activity resolving ACTION_SEND is keyed by
     * package name plus label. Preferred keys are moved out first, in list order, and whatever is
     * left follows in HashMap iteration order, which is unspecified.
     */
    private List<ShareAppInfo> queryShareApps(String type) {
        PackageManager packageManager = getContext().getPackageManager();
        List<ShareAppInfo> appInfos = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(type);

        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        if (activities != null) {
            HashMap<String, ShareAppInfo> appInfoMap = new HashMap<>();
            // 优先显示的应用，键为包名加应用名，按此顺序排在列表前面
            List<String> recommendApp = new ArrayList<String>();
            recommendApp.add("com.tencent.mm" + "发送给朋友");
            recommendApp.add("com.tencent.mm" + "发送到朋友圈");
            recommendApp.add("com.tencent.mobileqq" + "发送给好友");
            recommendApp.add("com.qzone" + "分享到QQ空间");
            recommendApp.add("com.tencent.mobileqq" + "发送到我的电脑");
            recommendApp.add("com.tencent.qqlite" + "发送给好友");
            recommendApp.add("com.tencent.qqlite" + "发送到我的电脑");
            recommendApp.add("com.sina.weibo" + "微博");
            recommendApp.add("com.tencent.mm" + "添加到微信收藏");
            recommendApp.add("com.tencent.mobileqq" + "保存到QQ收藏");
            recommendApp.add("com.android.bluetooth" + "蓝牙");
            recommendApp.add("com.mediatek.bluetooth" + "蓝牙");
            recommendApp.add("com.android.mms" + "信息");
            recommendApp.add("com.android.mms" + "短信");
            recommendApp.add("com.android.mms" + "新信息");
            recommendApp.add("com.lenovo.ideafriend" + "信息");
            recommendApp.add("com.android.email" + "电子邮件");
            recommendApp.add("com.lenovo.email" + "电子邮件");
            for (ResolveInfo resolveInfo : activities ) {
                ShareAppInfo appInfo = new ShareAppInfo();
                appInfo.packageName = resolveInfo.activityInfo.packageName;
                appInfo.className = resolveInfo.activityInfo.name;
                appInfo.appName = resolveInfo.loadLabel(packageManager).toString();
                appInfo.icon = resolveInfo.loadIcon(packageManager);
                // Two activities with the same package and label share a key, so the later one
                // replaces the earlier.
                appInfoMap.put(appInfo.packageName + appInfo.appName, appInfo);
                FilesLog.log("sharedialog","packagename : "+appInfo.packageName+"   appname"+appInfo.appName);
            }
            // Set once a matching entry of the first package in the condition below has been
            // placed; from then on, entries of the second package are skipped. The preferred list
            // puts the first package's send entry ahead of those entries, so the check relies on
            // list order.
            boolean isHasQq = false;
            for(String appInfo : recommendApp) {
                ShareAppInfo info = appInfoMap.get(appInfo);
                if(info != null) {
                    if(("com.tencent.mobileqq" + "发送给好友").equals(appInfo) || ("com.tencent.mobileqq" + "发送到我的电脑").equals(appInfo))
                        isHasQq = true;
                    // 已有 QQ 时不再显示 QQ 轻聊版
                    if(isHasQq) {
                        if(("com.tencent.qqlite" + "发送到我的电脑").equals(appInfo) || ("com.tencent.qqlite" + "发送给好友").equals(appInfo))
                            continue;
                    }
                    appInfos.add(info);
                    // Removing the placed entry keeps it from appearing a second time among the
                    // remaining ones.
                    appInfoMap.remove(appInfo);
                }
            }

            Iterator iter = appInfoMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                appInfos.add((ShareAppInfo) entry.getValue());
            }
        }
        return appInfos;
    }

    /**
     * setContentView must come before ButterKnife.inject, which finds the bound views in the
     * content. appInfos must be filled before the adapter is set, because the adapter reads it by
     * position.
     */
    private void initView() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.PushDialogAnimation);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_share);
        ButterKnife.inject(this);
        appInfos = queryShareApps(mimeType);
        final ShareAppAdapater adapter = new ShareAppAdapater(this, getContext());
        listView.setAdapter(adapter);

        // Each tap flips the flag, swaps the icon and passes the new value to the adapter, which
        // decides on item click whether to store the chosen app as the default.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                checkBox.setImageResource(checked ? R.drawable.ic_share_selected : R.drawable.ic_share_unselected);
                adapter.setChecked(checked);
            }
        });
    }

    /**
     * 默认分享应用已安装时调用系统分享，否则提示并清除该类型的默认应用
     * @param context 上下文
     * @param packageName 包名
     * @param className 类名
     * @param fileItems 文件
     * @param mimeType 文件类型
     * @param shareText 分享文本内容
     * @param statisticsTag 统计tag
     */
    public static void shareToDefaultApp(Context context, String packageName, String className, List<FileItem> fileItems, String mimeType, String shareText, String statisticsTag) {
        // Installation is checked for the package stored for this MIME type, while the intent
        // targets the packageName argument.
        String appPackageName = SettingManager.getSharePackageName(mimeType);
        if (!isAppInstalled(context, appPackageName)) {
            ToastManager.show(context, R.string.sharedialog_app_notinstall);
            // Setting both entries to empty strings forgets the default for this type.
            SettingManager.setSharePackageName(mimeType, "");
            SettingManager.setShareClassName(mimeType, "");
        } else {
            startShareIntent(context, packageName, className, fileItems, mimeType, shareText, statisticsTag);
        }
    }

    /**
     * 检查app是否安装
     * @param context 上下文
     * @param packageName 包名
     * @return 已安装返回true
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // A missing package throws NameNotFoundException, which is logged and leaves installed
            // false.
            if (packageManager.getPackageInfo(packageName, 0) != null) {
                installed = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("sharedialog", packageName);
        }

        return installed;
    }

    /**
     * Targets the exact activity through ComponentName. Only mimeType 'text/plain' sends
     * shareText; any other type shares files and returns early when fileItems is null.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context such as the dialog's.
     */
    static void startShareIntent(Context context, String packageName, String className, List<FileItem> fileItems, String mimeType, String shareText, String statisticsTag) {
        if ("text/plain".equals(mimeType)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(packageName, className));
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            if (fileItems == null) {
                return;
            }
            ArrayList<Uri> files = new ArrayList<Uri>();
            List<String> filePaths = new ArrayList<String>();
            for (int i = 0; i < fileItems.size(); i++) {
                FileItem fileItem = fileItems.get(i);
                // At most 20 files go out (indices 0 to 19); reaching a 21st shows a toast and
                // stops the loop. Files that no longer exist are dropped silently, so the URI list
                // can be shorter than fileItems.
                if( i >= 20){
                    ToastManager.show(context,R.string.share_dialog_maxnum);
                    break;
                }
                File f = new File(fileItem.getFileAbsolutePath());
                if (f.exists()) {
                    files.add(Uri.fromFile(f));
                    filePaths.add(f.getAbsolutePath());
                }
            }
            Intent intent;
            // Exactly one URI goes as a single EXTRA_STREAM with ACTION_SEND; any other count uses
            // ACTION_SEND_MULTIPLE with a list extra.
            if (files.size() == 1) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(packageName, className));
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_STREAM, files.get(0));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setComponent(new ComponentName(packageName, className));
                intent.setType(mimeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            }
            context.startActivity(intent);
            // Reports only the paths actually shared, under the group name of the first item.
            if (fileItems.size() > 0) {
                StatisticsUtil.reportShare(filePaths, fileItems.get(0).getGroupName(), statisticsTag);
            }
        }
    }

    @Override
    public void show() {
        // With no matching app, a toast is shown instead of the dialog, so callers can call show
        // without checking first.
        if(appInfos.size() == 0) {
            ToastManager.show(getContext(),getContext().getString(R.string.share_dialog_error));
            dismiss();
        }else {
            super.show();
        }
    }

    /**
     * Plain holder for one share target, filled by queryShareApps and shown by the adapter.
     */
    static class ShareAppInfo {
        public String packageName;
        public String className;
        public String appName;
        public Drawable icon;

        ShareAppInfo() {
        }
    }

    /**
     * Feeds ShareDialog's list view from the dialog's appInfos and turns a tapped row into a share.
     * Counts and items are read from the dialog on every call, so the list reflects whatever appInfos
     * holds. On a tap the adapter starts the share with the dialog's content. It then saves the row's
     * package and class as the default for the dialog's MIME type when checked is true, clears them
     * when it is false, and dismisses the dialog.
     */
    static class ShareAppAdapater extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        /**
         * Copy of the dialog's toggle, updated through setChecked.
         */
        boolean checked;
        final ShareDialog dialog;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        ShareAppAdapater(ShareDialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
            this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return this.dialog.appInfos.size();
        }

        public Object getItem(int position) {
            return this.dialog.appInfos.get(position);
        }

        public long getItemId(int position) {
            // All rows report id 0; rows are looked up by position only.
            return 0L;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder adapaterViewHolder;
            // New rows get a holder stored in the view's tag. Recycled rows reuse it, so only the
            // icon, label and listener are set again.
            if(convertView == null) {
                convertView = this.inflater.inflate(R.layout.lv_item_appshare, null);
                adapaterViewHolder = new ViewHolder(this);
                adapaterViewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv);
                adapaterViewHolder.labelView = (TextView)convertView.findViewById(R.id.tv);
                convertView.setTag(adapaterViewHolder);
            } else {
                adapaterViewHolder = (ViewHolder)convertView.getTag();
            }

            final ShareAppInfo appInfo = this.dialog.appInfos.get(position);
            adapaterViewHolder.iconView.setImageDrawable(appInfo.icon);
            adapaterViewHolder.labelView.setText(appInfo.appName);
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareDialog.startShareIntent(dialog.getContext(),
                            appInfo.packageName,
                            appInfo.className,
                            dialog.fileItems,
                            dialog.mimeType,
                            dialog.shareText,
                            dialog.statisticsTag
                    );
                    if(checked) {
                        SettingManager.setSharePackageName(dialog.mimeType, appInfo.packageName);
                        SettingManager.setShareClassName(dialog.mimeType, appInfo.className);
                    }else {
                        SettingManager.setSharePackageName(dialog.mimeType, "");
                        SettingManager.setShareClassName(dialog.mimeType, "");
                    }

                    dialog.dismiss();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's icon and label views in the row's tag, so recycled rows skip findViewById.
         */
        static class ViewHolder {
            ImageView iconView;
            TextView labelView;

            final ShareAppAdapater adapter;

            ViewHolder(ShareAppAdapater adapter) {
                this.adapter = adapter;
            }
        }
    }
}
