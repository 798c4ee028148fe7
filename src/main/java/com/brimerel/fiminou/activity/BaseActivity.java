/*
 * Base activity for the app's screens. It forwards activity results to every attached support
 * fragment and reads a launch mode from the "mode" extra. It also tints the status bar on Lollipop
 * and later, and closes the screen on the up item. On pause and resume it reports to Umeng
 * analytics and classifies the resume as a cold or warm start. That check uses a static pause
 * timestamp shared by every subclass instance, so onPause must run before the next onResume can
 * compare against it.
 */
package com.brimerel.fiminou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all instances. Zero means nothing has paused yet in this process, which onResume
     * treats as the first launch.
     */
    private static long lastPauseTime = 0;
    /**
     * Taken from the "mode" extra and 0 when the extra is absent. onResume counts mode 0 as a
     * "logo" launch and mode 2 as a "push" launch.
     */
    private int launchMode;
    /**
     * Set only in onResume and only for mode 0; otherwise both flags keep their previous values,
     * initially false.
     */
    protected boolean coldStart;
    protected boolean warmStart;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips forwarding when the manager reports no fragment list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            launchMode = getIntent().getIntExtra("mode", 0);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // change statusBar color
            getWindow().setStatusBarColor(Color.parseColor("#356ac3"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation simply finishes this activity instead of navigating to a parent.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Read by the next onResume of any subclass, so switching between two of these activities
        // also updates it.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        long now = System.currentTimeMillis();
        if (lastPauseTime == 0) { //app first launch
            // Any mode other than 0 or 2 records no statistics.
            if (launchMode == 0) {
                coldStart = true;
                warmStart = false;
                SettingManager.setLastLaunchTime(System.currentTimeMillis());
                StatisticsUtil.statLaunchSource("logo");
            } else if (launchMode == 2) {
                StatisticsUtil.statLaunchSource("push");
            }
        } else {
            // A one-second threshold: paused at 10,000 ms and resumed at 10,400 ms gives 400, so
            // nothing is counted; resumed at 12,000 ms counts as a warm start.
            if (now - lastPauseTime >= 1000) {
                if (launchMode == 0) {
                    warmStart = true;
                    coldStart = false;
                    SettingManager.setLastLaunchTime(System.currentTimeMillis());
                    StatisticsUtil.statLaunchSource("logo");
                } else if (launchMode == 2) {
                    StatisticsUtil.statLaunchSource("push");
                }
            }
        }
    }
}
