/*
 * Follows the app from a cold start: the splash, the welcome pages with their terms check, then
 * the main screen, and then a second start that skips welcome. Both starts share one application.
 * The state written during the first start, the welcome flag and the shortcut broadcast, is what
 * the second start and the final counts check.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static Intent afterSplash() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.settle();
		// After the first settle the splash has started nothing yet; the two settles after it let
		// its delay run out.
		assertNull("the splash waits 2 s", shadowOf(splash).peekNextStartedActivity());
		TestSupport.settle();
		TestSupport.settle();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsWelcomeThenMainAndLaterStartsGoStraightToMain() throws Exception {
		Intent next = afterSplash();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		// The terms box starts checked, so this first tap unchecks it and Enter must be refused.
		welcome.findViewById(R.id.iv_terms).performClick();
		welcome.findViewById(R.id.btn_enter).performClick();
		assertNull("no entry while the terms are unchecked", shadowOf(welcome).getNextStartedActivity());
		welcome.findViewById(R.id.iv_terms).performClick();
		welcome.findViewById(R.id.btn_enter).performClick();
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Activity swiped = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		ViewPager pages = (ViewPager) swiped.findViewById(R.id.vp);
		// Page 1 is the last page; dragging the content 200 px to the left pulls past it.
		pages.setCurrentItem(1, false);
		pages.beginFakeDrag();
		pages.fakeDragBy(-200);
		pages.endFakeDrag();
		assertEquals("a swipe past the last page enters too", MainActivity.class.getName(),
				shadowOf(swiped).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, main).setup();

		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
		List<Intent> shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The broadcast list covers the whole test, so exactly one install-shortcut broadcast
		// across both starts means the second start sends no other.
		int made = 0;
		for (Intent intent : shortcuts) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				made++;
			}
		}
		assertEquals("the launcher shortcut is made once", 1, made);
		assertEquals(false, SettingManager.shouldShowWelcome());
	}
}
