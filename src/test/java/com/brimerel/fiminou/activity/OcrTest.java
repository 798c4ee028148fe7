package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.dialog.OcrResultDialog;
import com.brimerel.fiminou.setting.SettingManager;
import com.brimerel.stub.OcrServer;
import com.docseprate.cz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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

	/** Taps the OCR action of the picture row on the main screen and opens the crop screen it starts. */
	public static ActivityController<ImageCropActivity> openCrop(Activity main) {
		TestSupport.shownView(main.getWindow().getDecorView(), R.id.rl_operation_ocr).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ImageCropActivity.class, intent).setup();
	}

	/** Drags one finger on the crop view from picture point (x0, y0) to (x1, y1). */
	static void drag(View overlay, float x0, float y0, float x1, float y1) {
		float scale = Math.min(overlay.getWidth() / 600f, overlay.getHeight() / 200f);
		float left = (overlay.getWidth() - 600 * scale) / 2, top = (overlay.getHeight() - 200 * scale) / 2;
		long t = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + x0 * scale, top + y0 * scale, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, left + x1 * scale, top + y1 * scale, 0));
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left + x1 * scale, top + y1 * scale, 0));
	}

	static String listedText(Activity main) {
		View text = TestSupport.shownView(main.getWindow().getDecorView(), R.id.tv_ocr_content);
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	@Test
	public void ocrOfAPictureRowShowsItsWordsAndTheEditedTextIsKeptAndListed() throws Exception {
		TestSupport.externalPicture("Pictures/Screenshots/shot.png", "HELLO OCR WORLD");
		server.start(0);
		SettingManager.setOcrServerUrl("http://127.0.0.1:" + server.getPort());
		Activity main = TestSupport.startMain();

		Activity crop = openCrop(main).get();
		View ocrButton = crop.findViewById(R.id.btn_ocr_request);
		assertTrue("the OCR button shows once the picture is loaded", ocrButton.isShown());
		// The crop starts across the middle of the 600 x 200 picture (60..540 x 70..130) and cuts the
		// first letter off (the words run from x 30 to 457, with "WORLD" from 293): the user drags its
		// top left corner to the picture's corner and its right edge in to x 287.
		View overlay = crop.findViewById(R.id.pic_overlay_view);
		drag(overlay, 60, 70, 0, 0);
		drag(overlay, 540, 65, 287, 65);
		ocrButton.performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OcrResultDialog);
		Dialog result = ShadowDialog.getLatestDialog();
		EditText text = (EditText) result.findViewById(R.id.content);
		assertEquals("HELLO OCR", text.getText().toString());

		text.setText("my own note");
		result.findViewById(R.id.done).performClick();
		crop.onBackPressed();
		TestSupport.waitFor(() -> listedText(main).contains("my own note"));

		// Asked again on the same area, the stored text shows at once, with no server.
		server.stop();
		openCrop(main).get().findViewById(R.id.btn_ocr_request).performClick();
		Dialog stored = ShadowDialog.getLatestDialog();
		assertTrue(stored != result && stored.isShowing());
		assertEquals("my own note", ((EditText) stored.findViewById(R.id.content)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		stored.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("my own note", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
