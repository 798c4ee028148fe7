/*
 * Checks, under Robolectric with native graphics, that tapping the third thumbnail of a screenshot
 * group opens the large-picture pager on that picture, and that a swipe moves it to the next one.
 * Pictures are written as PNGs whose widths tell them apart and whose times are one second apart.
 * The splash screen leads to the main screen, whose grid is tapped, and the intent it starts is
 * replayed into ViewLargeActivity. The page on show is found by drawing the whole window and
 * picking the child whose left edge equals the pager's scroll offset.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.setting.SettingManager;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.docseprate.cz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewLargeTest {

	@Before
	public void reset() throws Exception {
		TestSupport.resetSingletons();
	}

	/** A picture under external storage whose width tells it apart, dated for the lists' order. */
	private static File picture(String path, int width, long time) throws Exception {
		// The path is relative to the external storage root, and the parent folders are made first
		// because FileOutputStream does not create them.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Height is fixed at 100, so only the width differs between pictures, and PNG is
			// lossless, so the decoded width is the one written.
			Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The time is set after the stream has closed, so the write cannot move the modification
		// time again.
		file.setLastModified(time);
		return file;
	}

	/** The width of the picture the pager shows, once read (0 before); drawing the screen moves a scrolling pager on. */
	private static int shownWidth(ViewPager pager) {
		View screen = pager.getRootView();
		// The drawing itself is thrown away and only the draw pass matters, so each poll by
		// waitFor carries a running scroll a step further.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page at rest sits exactly at the scroll offset; while a scroll is between pages
			// no child matches, and the loop falls through to 0.
			if (page.getLeft() == pager.getScrollX()) {
				// getSWidth is the source image's width, which stays 0 until the image view has
				// loaded it, so waiting for a width also waits for decoding.
				return ((SubsamplingScaleImageView) page.findViewById(R.id.imageView)).getSWidth();
			}
		}
		return 0;
	}

	/** A finger swipe from right to left across the pager. */
	private static void swipeLeft(View view) {
		// All events share one down time; the eight moves step 10 ms and 10% apart, from 80% down
		// to 10% of the width, and UP comes at 90 ms at 10%, so the gesture runs right to left.
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - i * 0.1f), y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
	}

	@Test
	public void tappedThirdPictureOpensOnItAndPagingShowsTheNext() throws Exception {
		// Four screenshots of one group, newest first, told apart by their widths.
		long now = System.currentTimeMillis();
		// i = 0..3 gives widths 100, 110, 120, 130 at times now, now-1s, now-2s, now-3s, so the
		// third picture newest first, index 2, is the 120-wide one.
		for (int i = 0; i < 4; i++) {
			picture("Pictures/Screenshots/shot" + i + ".png", 100 + 10 * i, now - 1000 * i);
		}
		SettingManager.setFirstStart(false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock on by two seconds so the splash screen's delayed work runs
		// and starts its next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The main screen is built from the intent the splash screen started, so it gets the
		// extras that intent carries.
		Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		// The grid fills asynchronously; waiting for all four children makes sure child 2 exists
		// when it is tapped.
		TestSupport.waitFor(() -> TestSupport.shownView(main.getWindow().getDecorView(), R.id.grid_layout) != null
				&& ((ViewGroup) TestSupport.shownView(main.getWindow().getDecorView(), R.id.grid_layout)).getChildCount() == 4);

		((ViewGroup) TestSupport.shownView(main.getWindow().getDecorView(), R.id.grid_layout)).getChildAt(2).performClick();
		// The main screen starts the pager for a result, so the intent is taken from the
		// for-result queue and then built into a real activity.
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ViewLargeActivity.class.getName(), opened.intent.getComponent().getClassName());
		Activity large = Robolectric.buildActivity(ViewLargeActivity.class, opened.intent).setup().get();
		ViewPager pager = (ViewPager) large.findViewById(R.id.view_pager);
		// The pager opens on the tapped index, 2, the 120-wide picture.
		assertEquals(2, pager.getCurrentItem());
		TestSupport.waitFor(() -> shownWidth(pager) == 120);

		swipeLeft(pager);
		TestSupport.waitFor(() -> shownWidth(pager) == 130);
		// After the swipe the older picture at index 3, 130 wide, is on show.
		assertEquals(3, pager.getCurrentItem());
		// The list gets its group back under the request it answers, to scroll to it.
		assertEquals(0x1234, opened.requestCode);
		// The pager screen sets its result as it pages, with group_pos 0 for the single group the
		// four shots form.
		assertEquals(Activity.RESULT_OK, shadowOf(large).getResultCode());
		assertEquals(0, shadowOf(large).getResultIntent().getIntExtra("group_pos", -1));
	}
}
