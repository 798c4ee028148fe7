/*
 * Drives the crop screen's OCR request into failure and checks the toast or dialog each case
 * gives. A ServerSocket bound to a free loopback port lets connections complete through its
 * backlog but never accepts or answers them. One test closes it to get a port nothing listens on,
 * and the other points the server URL at it so the request hangs. The second test also posts a
 * stale reply on the EventBus, answers the wait prompt and checks the screen's scheduler is shut
 * down after destroy.
 */
package com.brimerel.fiminou.ocr;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brimerel.fiminou.TestSupport;
import com.brimerel.fiminou.activity.ImageCropActivity;
import com.brimerel.fiminou.activity.OcrTest;
import com.brimerel.fiminou.dialog.CommonDialog;
import com.brimerel.fiminou.dialog.LoadingDialog;
import com.brimerel.fiminou.setting.SettingManager;
import com.docseprate.cz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrFailureTest {

	/** An OCR server that takes the connection and never answers. */
	private ServerSocket silent;
	private File picture;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// Port 0 takes any free port; the backlog of 10 lets clients connect without accept ever
		// being called, so they wait for a reply that never comes.
		silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		picture = TestSupport.externalPicture("Pictures/Screenshots/shot.png", "HELLO OCR WORLD");
	}

	@After
	public void tearDown() throws Exception {
		// Closing an already closed ServerSocket does nothing, which matters because the first
		// test closes it itself.
		silent.close();
	}

	private static void waitForToast(String text) throws Exception {
		// Polls until the latest toast has exactly this text; earlier toasts with other text don't
		// end the wait.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void serverDownAndUndecodablePictureEachGiveTheirToast() throws Exception {
		// The port is read before closing, so the URL names a port where the connection is
		// refused.
		int closedPort = silent.getLocalPort();
		silent.close();
		SettingManager.setOcrServerUrl("http://127.0.0.1:" + closedPort);
		Activity crop = OcrTest.openCrop(TestSupport.startMain()).get();

		crop.findViewById(R.id.btn_ocr_request).performClick();
		waitForToast(crop.getString(R.string.crop_hint_unstable));

		// The picture is overwritten by something that is no picture while the crop screen is open.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// The path stays the same and only the bytes change, so the second request fails at
			// decoding and shows the decode hint rather than the network one.
			out.write("not a picture".getBytes("UTF-8"));
		}
		crop.findViewById(R.id.btn_ocr_request).performClick();
		waitForToast(crop.getString(R.string.crop_hint_decode_failure));
	}

	@Test
	public void aSilentServerBringsTheWaitPromptAfter15sThenTheTimeoutToast() throws Exception {
		SettingManager.setOcrServerUrl("http://127.0.0.1:" + silent.getLocalPort());
		ActivityController<ImageCropActivity> controller = OcrTest.openCrop(TestSupport.startMain());
		Activity crop = controller.get();

		crop.findViewById(R.id.btn_ocr_request).performClick();
		// a late reply to an earlier request (ids start at 1) neither ends nor shortens this wait
		TestSupport.settle();
		// The event is posted between two settles, so the screen has handled it before the loading
		// dialog is checked and found still showing.
		EventBus.getDefault().post(new ServerOcrContext(0, false, 2, "late"));
		TestSupport.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
		// At 11 seconds the timeout toast must not be up yet; waitFor then covers the time up to
		// the prompt that the test name puts at 15 seconds.
		Thread.sleep(11000);
		assertNotEquals("no answer yet", crop.getString(R.string.crop_hint_timeout), ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(crop.getString(R.string.ocr_hint_title), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
		// The right button means keep waiting: the prompt closes, the loading dialog is back, and
		// later the timeout toast comes.
		prompt.findViewById(R.id.right).performClick();
		assertTrue("keep waiting", !prompt.isShowing() && ShadowDialog.getLatestDialog() instanceof LoadingDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		waitForToast(crop.getString(R.string.crop_hint_timeout));

		// closed, the screen stops its timeout thread
		controller.pause().stop().destroy();
		// The executor is read through reflection after destroy to check it has been shut down.
		Field scheduler = ImageCropActivity.class.getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		assertTrue(((ExecutorService) scheduler.get(crop)).isShutdown());
	}
}
