package com.brimerel.fiminou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimerel.fiminou.activity.MainActivity;
import com.brimerel.fiminou.activity.SplashActivity;
import com.brimerel.fiminou.setting.SettingManager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the host's part that a phone would do. */
public class TestSupport {

	/** Forgets the app's process-wide singletons, which Robolectric keeps from one test to the next. */
	public static void resetSingletons() throws Exception {
		String[][] fields = {
				{"com.brimerel.fiminou.dao.utils.DaoUtils", "daoSession"},
				{"com.brimerel.fiminou.scanner.FilelistManager", "instance"},
				{"com.brimerel.fiminou.scanner.AppScanConfigManager", "instance"},
				{"com.brimerel.fiminou.search.AppTagManager", "instance"},
				{"com.brimerel.fiminou.observer.file.MultiDirectoryFileObserver", "instance"},
				{"com.brimerel.fiminou.ocr.OcrManager", "instance"},
				// screens of earlier tests stay registered on the bus and would answer its events
				{"de.greenrobot.event.EventBus", "defaultInstance"}};
		for (String[] f : fields) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Runs the main looper and lets background work go on until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertTrue("condition not met in time", condition.call());
	}

	/** Runs the main looper and background work for a while. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
	}

	/** A file under external storage, with its folders made. */
	public static File externalFile(String path, String content) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		}
		return file;
	}

	/** A PNG picture under external storage with the given words printed on it (needs native graphics). */
	public static File externalPicture(String path, String words) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(48);
		canvas.drawText(words, 30, 120, paint);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Starts the app as after a first start (splash, then the main screen) and waits for its first scan. */
	public static MainActivity startMain() throws Exception {
		SettingManager.setFirstStart(false);
		SettingManager.setScanFinished(false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the bundled configs are read, then the config server is asked
		waitFor(() -> SettingManager.getOpVersion() > 0);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		waitFor(() -> SettingManager.isScanFinished());
		settle();
		return main;
	}

	/** The shown TextView under root whose text is the given one, or null. */
	public static TextView shownText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.isShown() ? (TextView) root : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown view under root with the given id (e.g. a list row's action), or null. */
	public static View shownView(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = shownView(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
