/*
 * Builds the settings screen: onCreate inflates the layout and lets ButterKnife.inject bind the
 * switch, the feedback, update and clear-share rows, and the version label. It then sets up the
 * toolbar and the version text, and the version text step also initialises the switch. Clicks on
 * the bound rows all arrive at handleClick, which routes them to feedback, the update check or
 * clearDefaultShare. The switch starts from SettingManager.isSwitchEnabled and SwitchChangeListener
 * writes changes back, while UpdateResultListener turns update-check results into toasts.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.Utils.UtilsRuntime;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;
import com.brimerel.fiminou.view.SwitchView;

public class SettingActivity extends BaseActivity {

    /**
     * These package-private fields are filled by SettingActivity$$ViewInjector.inject, so they
     * stay null until ButterKnife.inject runs in onCreate.
     */
    SwitchView switchView;

    View feedbackView;

    View updateView;

    TextView versionText;

    private void initVersionText() {
        // For example, this yields the app name, then " V", then the version name, then two
        // spaces, then the setting_contact string.
        versionText.setText(getString(R.string.app_name) + " V" + UtilsRuntime.getVersionName(this) + "  " + getString(R.string.setting_contact));
        // The switch is set up only from here, so this method must run after injection has bound
        // switchView.
        initSwitch();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_activity_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
    }

    private void initSwitch() {
        switchView.setSwitch(SettingManager.isSwitchEnabled());
        // SwitchChangeListener stores every change in SettingManager and tracks it.
        switchView.setOnCheckedChangeListener(new SwitchChangeListener(this));
    }

    private void openFeedback() {
        Intent intent = new Intent();
        intent.setClass(this, ConversationDetailActivity.class);
        FeedbackAgent agent = new FeedbackAgent(this);
        // The conversation screen is told which conversation to show through the "conversation_id"
        // extra, taken from the feedback agent's default conversation.
        intent.putExtra("conversation_id", agent.getDefaultConversation().getId());
        startActivity(intent);
    }

    private void checkUpdate() {
        UpdateResultListener umengUpdateListener = new UpdateResultListener(this);
		//注意，如果使用了setDefault()或forceUpdate()方法，必须在这之前设置好UpdateListener。否则会失效。
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.setUpdateListener(umengUpdateListener);
		// The outcome arrives asynchronously in UpdateResultListener.onUpdateReturned.
		UmengUpdateAgent.forceUpdate(this);
    }

    private void clearDefaultShare() {
        SettingManager.clearDefaultShareApps();
    }

    /**
     * This is the single click target for all SettingActivity$$ViewInjector listeners. Any other
     * id, the switch's included, matches no case and is ignored.
     */
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_feedback:
                openFeedback();
                break;
            case R.id.rl_update:
                checkUpdate();
                break;
            case R.id.rl_clear_default_share:
                clearDefaultShare();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection must come before initToolbar and initVersionText, because initVersionText
        // dereferences the bound fields.
        ButterKnife.inject(this);
        initToolbar();

        initVersionText();
        StatisticsUtil.trackSettingOpened();
    }

    /**
     * Listens to the settings switch. It saves the new checked state through
     * SettingManager.setSwitchEnabled, then reads the state back and reports "on" or "off" to
     * StatisticsUtil.
     */
    static class SwitchChangeListener implements SwitchView.OnCheckedChangeListener {
        SwitchChangeListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(boolean isChecked) {
            if (isChecked) {
                SettingManager.setSwitchEnabled(true);
            } else {
                SettingManager.setSwitchEnabled(false);
            }
            // The reported value is read back from SettingManager rather than taken from isChecked.
            StatisticsUtil.trackSwitchState(SettingManager.isSwitchEnabled() ? "on" : "off");
        }

        final SettingActivity activity;
    }

    /**
     * Handles the result of the Umeng update check started in SettingActivity.checkUpdate. Statuses 1,
     * 2 and 3 each show a toast with setting_update_no, setting_update_nowifi or setting_update_fail
     * respectively.
     */
    static class UpdateResultListener implements UmengUpdateListener {
        UpdateResultListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                case 1:
                    ToastManager.show(activity, R.string.setting_update_no);
                    break;
                case 2:
                    ToastManager.show(activity, R.string.setting_update_nowifi);
                    break;
                case 3:
                    ToastManager.show(activity, R.string.setting_update_fail);
                    break;
                // Any other status shows nothing.
                default:
                    break;
            }
        }

        final SettingActivity activity;
    }
}
