/*
 * Lets the user rate the app by opening its market details page in a store app. Construction
 * builds a market intent for this package, collects every activity that can handle it and shows
 * them in a ListView of icon-and-label rows. show decides what happens next: no handler gives an
 * error toast, exactly one handler is launched at once, and only two or more actually show the
 * bottom sheet. Launching marks the app as rated in SettingManager and points the one shared
 * intent at the chosen component.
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
import com.brimerel.fiminou.Utils.UtilsRuntime;
import com.brimerel.fiminou.activity.MainActivity;
import com.brimerel.fiminou.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class ScoreDialog extends Dialog {

    /**
     * Filled once in setup and never refreshed, so show always acts on the stores found when the
     * dialog was built.
     */
    private List<ScoreAppInfo> appInfos;

    private MainActivity activity;
    /**
     * Built in setup and shared: queryScoreApps resolves handlers for it, and launchApp overwrites
     * its component before every start.
     */
    private Intent marketIntent;

    public ScoreDialog(MainActivity activity) {
        super(activity, R.style.CommonDialogStyle);

        this.activity = activity;

        setup();
    }


    ListView listView;
    private void setup() {
        WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
        windowManagerParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(windowManagerParams);
        getWindow().setWindowAnimations(R.style.PushDialogAnimation);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_score);
        ButterKnife.inject(this);

        // The intent must exist before queryScoreApps runs, because the store list is whatever
        // resolves this market URI.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        marketIntent = new Intent(Intent.ACTION_VIEW)
                .setData(uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        appInfos = queryScoreApps();
        ShareAppAdapter shareAppAdapter = new ShareAppAdapter(this,getContext(),appInfos);
        // listView is non-null here only because ButterKnife.inject ran after setContentView.
        listView.setAdapter(shareAppAdapter);

    }

    static class ScoreAppInfo{
        public String packageName;
        public String className;
        public String label;
        public Drawable icon;

    }

    /**
     * The rated flag is set before startActivity, so it stays set even if starting the store
     * throws.
     */
    final void launchApp(ScoreAppInfo appInfo){
        SettingManager.setRated(true);
        marketIntent.setComponent(new ComponentName(appInfo.packageName, appInfo.className));
        getContext().startActivity(marketIntent);

    }

    /**
     * A missing package makes getPackageInfo throw NameNotFoundException, which is printed and
     * turned into false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Every resolved activity becomes a ScoreAppInfo in resolution order, unless a store matches
     * the UMENG_CHANNEL metadata. For example, channel "Abc" is lowercased to "abc". Reaching
     * package "com.abc.market" empties the list, keeps that entry alone and stops the loop. With
     * no match or no channel, the full list is returned.
     */
    private List<ScoreAppInfo> queryScoreApps() {
        PackageManager pm = getContext().getApplicationContext().getPackageManager();
        List<ResolveInfo> packages = pm.queryIntentActivities(marketIntent, 0);

        List<ScoreAppInfo> targetApps = new ArrayList<ScoreAppInfo>();
        String channel = UtilsRuntime.getMetaData(getContext(),"UMENG_CHANNEL");
        for (ResolveInfo info : packages) {
            ScoreAppInfo shareinfo  = new ScoreAppInfo();
            shareinfo.packageName = info.activityInfo.packageName;
            shareinfo.className = info.activityInfo.name;
            shareinfo.label = info.loadLabel(pm).toString();
            shareinfo.icon = info.loadIcon(pm);
            // a store matching the distribution channel is offered alone
            if(channel != null && shareinfo.packageName.contains(channel.toLowerCase())){
                targetApps.clear();
                targetApps.add(shareinfo);
                break;
            }
            targetApps.add(shareinfo);
        }
        return targetApps;
    }

    @Override
    public void show() {
        // Neither early branch calls super.show, so with zero or one store the dialog window never
        // appears. The single store is launched without asking.
        if(appInfos.size() == 0){
            ToastManager.showToast(getContext(),getContext().getString(R.string.score_dialog_error));
            dismiss();
            return;
        }else if (appInfos.size() == 1){
            launchApp(appInfos.get(0));
            return;
        }

        super.show();

    }

    /**
     * Rows come from the same list the dialog holds. Each click checks again that the package is
     * still installed before launching it.
     */
    static class ShareAppAdapter extends BaseAdapter {

        Context context;
        private List<ScoreAppInfo> appInfos = new ArrayList<ScoreAppInfo>();
        private LayoutInflater inflater;
        final  ScoreDialog dialog;

        ShareAppAdapter(ScoreDialog scoreDialog, Context ctx,List<ScoreAppInfo> infos) {
            dialog = scoreDialog;
            context = ctx;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            appInfos = infos;
        }
        @Override
        public int getCount() {
            return appInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return appInfos!=null?appInfos.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so the view lookups happen once per
            // inflated row. The click listener is replaced on every bind, so it always targets the
            // row's current entry.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.lv_item_appshare,null);
                holder = new ViewHolder(this);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv);
                holder.labelView = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            final ScoreAppInfo appInfo = appInfos.get(position);
            holder.iconView.setImageDrawable(appInfo.icon);
            holder.labelView.setText(appInfo.label);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isAppInstalled(context,appInfo.packageName)){
                        ToastManager.showToast(context, R.string.sharedialog_app_notinstall);

                    }else {
                        // The dialog is dismissed before launching, and launchApp also sets the
                        // rated flag.
                        dialog.dismiss();
                        dialog.launchApp(appInfo);
                    }
                }
            });
            return convertView;
        }

        static class ViewHolder{
            final ShareAppAdapter adapter;

            ViewHolder(ShareAppAdapter shareAppAdapter) {
                adapter = shareAppAdapter;
            }

            ImageView iconView;
            TextView labelView;
        }
    }

}
