/*
 * Runs the app from its launcher screen under Robolectric, one screen at a time, for at most four
 * screens. Each screen settles, is drawn to a PNG and has its shown texts printed. On the welcome
 * pages it turns to the second page and presses enter, and any screen other than splash or welcome
 * ends the run. The next screen is the activity the current one started.
 */
package com.brimerel.fiminou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimerel.fiminou.activity.SplashActivity;
import com.brimerel.fiminou.activity.WelcomeActivity;
import com.docseprate.cz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the launcher activity under Robolectric as the host would, follows each screen it opens (doing the
 * user's part on the welcome pages), writes a picture of each to target/screens/ and prints its visible texts.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int screen = 1; activity != null && screen <= 4; screen++) {
			settle();
			show(activity, screen);
			if (activity instanceof WelcomeActivity) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
				// Turns to the second page without animation before pressing enter, as the user
				// would.
				pager.setCurrentItem(1, false);
				settle();
				activity.findViewById(R.id.btn_enter).performClick();
			} else if (!(activity instanceof SplashActivity)) {
				break;
			}
			// Two seconds of looper time let delayed work post its start before the intent is
			// read; no intent ends the loop.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null
					: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/** Lets background work and the main looper run for a while. */
	static void settle() throws InterruptedException {
		// Ten rounds of 100 ms looper time and 50 ms real sleep: about one second for the main
		// thread and half a second for other threads.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Named by step and class; for example, a welcome screen reached second gives
		// 2-WelcomeActivity.png.
		File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + "):" + texts);
	}

	static void collectTexts(View view, StringBuilder texts) {
		// A hidden view is skipped along with its whole subtree, and empty texts are left out.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
