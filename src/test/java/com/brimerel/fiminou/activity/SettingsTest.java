/*
 * Walks the settings screen opened from the drawer, one control after another, on a single
 * SettingActivity instance. A share target for PNG images is saved before the main screen starts,
 * so the clear-share row has something to remove. Each click is followed by draining the main
 * looper through click. The checks after it read back SettingManager, the log, the last toast or
 * the next started activity.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;
import com.umeng.fb.fragment.FeedbackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Drains posted main-looper tasks, so toasts, log lines and stored settings from the click
		// exist before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsFromTheDrawerSwitchFeedbackUpdateVersionAndClearShare() throws Exception {
		SettingManager.setSharePackageName("image/png", "org.example.gallery");
		SettingManager.setShareClassName("image/png", "org.example.gallery.Share");
		Activity main = TestSupport.startMain();
		NavigationView drawer = (NavigationView) main.findViewById(R.id.navigationview);
		drawer.getMenu().performIdentifierAction(R.id.setting, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		Activity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();

		String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
		// versionName is read from the package manager, so the expected text follows whatever
		// version the build carries.
		assertTrue(((TextView) setting.findViewById(R.id.tv_appversion)).getText().toString().contains(" V" + version + " "));
		assertTrue(SettingManager.isSwitchEnabled());
		click(setting, R.id.switchview);
		assertFalse(SettingManager.isSwitchEnabled());
		boolean reported = false;
		// Analytics calls are seen only through the log: some MobclickAgent entry must start with
		// the event name notify_switch and mention off.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			reported |= item.msg.startsWith("event notify_switch") && item.msg.contains("off");
		}
		assertTrue("the switch change goes to analytics", reported);

		click(setting, R.id.rl_update);
		assertEquals(setting.getString(R.string.setting_update_no), ShadowToast.getTextOfLatestToast());

		click(setting, R.id.rl_clear_default_share);
		// Clearing sets both stored names for image/png to the empty string.
		assertEquals("", SettingManager.getSharePackageName("image/png"));
		assertEquals("", SettingManager.getShareClassName("image/png"));

		click(setting, R.id.rl_feedback);
		Intent feedback = shadowOf(setting).getNextStartedActivity();
		assertEquals(ConversationDetailActivity.class.getName(), feedback.getComponent().getClassName());
		ActivityController<ConversationDetailActivity> conversation = Robolectric.buildActivity(ConversationDetailActivity.class, feedback).setup();
		// The feedback screen hosts a FeedbackFragment in its container view.
		assertTrue(conversation.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof FeedbackFragment);
		// turned and then reached again by a new intent, the screen refreshes its conversation
		conversation.recreate();
		conversation.newIntent(feedback);
	}
}
