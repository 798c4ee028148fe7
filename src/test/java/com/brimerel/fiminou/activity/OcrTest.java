package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.dialog.OcrResultDialog;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.fiminou.view.PicWithOverlayView;
import com.brimerel.stub.OcrServer;
import com.docseprate.cz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

	private final OcrServer server = new OcrServer();

	@After
	public void stopServer() {
		server.stop();
	}

	/** A returning user: the splash opens the main screen, whose first scan lists the configured folders. */
	static Activity mainScreen() throws Exception {
		SettingManager.setFirstStart(false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestSupport.waitFor(() -> shown(main.getWindow().getDecorView(), R.id.rl_operation_ocr) != null);
		return main;
	}

	/** Taps the OCR action of the (only) picture row and opens the crop screen it starts. */
	static Activity openCrop(Activity main) {
		shown(main.getWindow().getDecorView(), R.id.rl_operation_ocr).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
	}

	static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Drags with one finger from (x0, y0) to (x1, y1), in the view's coordinates. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void pictureRowOcrShowsTheWordsAndTheEditedTextIsKeptAndListed() throws Exception {
		TestSupport.externalPicture("Pictures/Screenshots/shot.png", "HELLO OCR WORLD");
		server.start(0);
		SettingManager.setOcrServerUrl("http://127.0.0.1:" + server.getPort());
		System.out.println("T start " + System.currentTimeMillis());
		Activity main = mainScreen();

		System.out.println("T main " + System.currentTimeMillis());
		Activity crop = openCrop(main);
		View ocrButton = crop.findViewById(R.id.btn_ocr_request);
		assertTrue(ocrButton.isShown());
		// The default crop cuts the first letter off: the user pulls its top left corner to the picture's corner.
		PicWithOverlayView overlay = (PicWithOverlayView) crop.findViewById(R.id.pic_overlay_view);
		float scale = Math.min(overlay.getWidth() / 600f, overlay.getHeight() / 200f);
		float left = (overlay.getWidth() - 600 * scale) / 2, top = (overlay.getHeight() - 200 * scale) / 2;
		drag(overlay, left + 60 * scale, top + 70 * scale, left, top);
		assertEquals("0,0,540,130", com.brimerel.fiminou.ocr.ImageAttr.encode(overlay.getCropRectArea()));
		ocrButton.performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OcrResultDialog && ShadowDialog.getLatestDialog().isShowing());
		System.out.println("T result " + System.currentTimeMillis());
		Dialog result = ShadowDialog.getLatestDialog();
		EditText text = (EditText) result.findViewById(R.id.content);
		System.out.println("OCR: " + text.getText());
		assertTrue(text.getText().toString(), text.getText().toString().contains("HELLO OCR WORLD"));

		text.setText("hello from my note");
		result.findViewById(R.id.done).performClick();
		crop.onBackPressed();
		System.out.println("T edit " + System.currentTimeMillis());
		TestSupport.waitFor(() -> ((TextView) shown(main.getWindow().getDecorView(), R.id.tv_ocr_content)).getText().toString().contains("hello from my note"));
		System.out.println("T listed " + System.currentTimeMillis());

		// Asked again on the same area, the stored text shows at once, without the server.
		server.stop();
		Activity again = openCrop(main);
		again.findViewById(R.id.btn_ocr_request).performClick();
		Dialog stored = ShadowDialog.getLatestDialog();
		assertTrue(stored instanceof OcrResultDialog && stored != result && stored.isShowing());
		assertEquals("hello from my note", ((EditText) stored.findViewById(R.id.content)).getText().toString());
	}
}
