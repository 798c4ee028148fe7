package com.brimerel.fiminou.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.activity.MainActivity;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

	@Test
	public void explore() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		for (PackageInfo p : pm.getInstalledPackages(0)) System.out.println("PKG " + p.packageName + " " + p.versionCode);
		TestSupport.externalFile("Download/report.pdf", "%PDF-1.4");
		SettingManager.setFirstStart(false);
		android.app.Activity splash = Robolectric.buildActivity(com.brimerel.fiminou.activity.SplashActivity.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		RecyclerView list = (RecyclerView) main.findViewById(R.id.lv_filelist);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		dump(list, "");
	}

	static void dump(View v, String indent) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + id + t + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
