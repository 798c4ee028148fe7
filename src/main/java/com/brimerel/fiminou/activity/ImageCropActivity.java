/*
 * Shows a screenshot with a crop overlay, lets the user send the chosen area to server OCR, and
 * stores the recognised text in an OcrContent for the image. start passes the image and grouping
 * data as intent extras, and onCreate reads them, binds the views, registers with the EventBus and
 * takes the server OCR instance. requestOcr either shows the stored text or submits the crop rect
 * on a pool thread and arms a 15-second timeout that offers to cancel or keep waiting. Server
 * results come back through the EventBus to onEventMainThread(ServerOcrContext), which matches
 * them against ocrId under the shared lock, saves the text and opens the result dialog.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;

import com.docseprate.cz.R;
import com.michael.corelib.coreutils.CustomThreadPool;
import com.michael.corelib.log.DebugLog;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.Utils.ToastManager;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.dialog.CommonDialog;
import com.brimerel.fiminou.dialog.LoadingDialog;
import com.brimerel.fiminou.dialog.OcrResultDialog;
import com.brimerel.fiminou.event.OcrCancelEvent;
import com.brimerel.fiminou.event.UserModifiedOcrEvent;
import com.brimerel.fiminou.imgproc.RectResult;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.ocr.ImageAttr;
import com.brimerel.fiminou.ocr.OcrContent;
import com.brimerel.fiminou.ocr.OcrEvent;
import com.brimerel.fiminou.ocr.OcrManager;
import com.brimerel.fiminou.ocr.ServerOcr;
import com.brimerel.fiminou.ocr.ServerOcrContext;
import com.brimerel.fiminou.statistics.StatisticsUtil;
import com.brimerel.fiminou.view.PicWithOverlayView;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageCropActivity extends BaseActivity
{
	/**
	 * Static monitor shared by the submit worker and the result handler, so a result is never
	 * compared with ocrId while a submit is still assigning it and arming the timeout.
	 */
	static final Object lock = new Object();

	PicWithOverlayView picOverlayView;
	Button btnOcrRequest;

	private String itemTag;
	private OcrContent ocrContent;
	String imagePath;
	private String appName;
	private String packageName;
	String groupName;
	private int from;

	long ocrId;
	ServerOcr serverOcr;
	/**
	 * Set by OcrCancelEvent and cleared at each new submit; the confirm button, OcrEvent and the
	 * result handler check it so a cancelled request neither rearms the timeout nor saves text.
	 */
	AtomicBoolean cancelled = new AtomicBoolean(false);

	LoadingDialog loadingDialog;
	private CommonDialog commonDialog;
	private ScheduledExecutorService scheduler;
	private ScheduledFuture timeoutFuture;

	/**
	 * Reposts each server result onto the EventBus, so it is handled on the main thread by
	 * onEventMainThread(ServerOcrContext).
	 */
	private ServerOcr.OcrResultListener ocrResultListener = new ServerOcr.OcrResultListener()
	{
		@Override
		public void onOcrResult(ServerOcrContext context)
		{
			EventBus.getDefault().post(context);
		}
	};

	/**
	 * Reveals the OCR button once the overlay has loaded the image, so a request cannot start
	 * before a crop area exists.
	 */
	private PicWithOverlayView.OnOcrInitializedListener ocrInitListener = new PicWithOverlayView.OnOcrInitializedListener()
	{
		@Override
		public void onOcrInitialized(Bitmap bitmap, int ocrState)
		{
			btnOcrRequest.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Only the success state shows the pop-up hint; any other state leaves the overlay as it is.
	 */
	private void refreshOverlay(int ocrState)
	{
		if (ocrState == OcrManager.OCR_STATE_SUCCESS)
		{
			picOverlayView.showPopUpHint();
		}
	}

	/**
	 * The extra keys here must match the ones onCreate reads; with SINGLE_TOP an instance already
	 * on top of the stack is reused instead of a second one being stacked.
	 */
	public static void start(Activity activity, String filePath, String groupName, String appName, String appPackage, int from, String tag)
	{
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("image_path", filePath);
		intent.putExtra("group_name", groupName);
		intent.putExtra("app_name", appName);
		intent.putExtra("package_name", appPackage);
		intent.putExtra("from", from);
		intent.putExtra("item_tag", tag);
		activity.startActivity(intent);
	}

	/**
	 * Dismisses any visible loading dialog first, so the field always refers to the one dialog on
	 * screen.
	 */
	private void showLoading(final Context context)
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setState(R.string.ocrloading_progress, 0);
		loadingDialog.show();
	}

	/**
	 * Creates ocrContent on demand, then compares the rect stored with the last result against the
	 * new crop; true means RectResult.isSimilar rejected the pair, which forces a new submit.
	 */
	private boolean isRectChanged(Rect cropped)
	{
		if (ocrContent == null)
		{
			ocrContent = new OcrContent(imagePath, groupName, appName, packageName, itemTag);
		}

		Rect original = ImageAttr.decode(ocrContent.getImageAttr()).getRect();
		RectResult originalRect = new RectResult(original);
		RectResult croppedRect = new RectResult(cropped);

		return !originalRect.isSimilar(croppedRect);
	}

	/**
	 * Reuses the visible loading dialog or opens a new one in the done state, then one second
	 * later closes it and opens the result dialog. The bare Handler binds to the calling thread's
	 * looper, so this must run on the main thread.
	 */
	private void showLoadingDone(final Context context)
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.setState(R.string.ocrloading_done, 1);
		} else
		{
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setState(R.string.ocrloading_done, 1);
			loadingDialog.show();
		}
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				showResult();
			}
		}, 1000L);
	}

	/**
	 * Passes the stored crop rect to the overlay only when a saved result exists; otherwise the
	 * overlay gets null for the rect.
	 */
	private void initOverlay()
	{
		ocrContent = new OcrContent(imagePath, groupName, appName, packageName, itemTag);
		if (!ocrContent.hasResult())
		{
			picOverlayView.setImage(imagePath, null);
		}
		else picOverlayView.setImage(imagePath, ImageAttr.decode(ocrContent.getImageAttr()).getRect());

		picOverlayView.getPopUpHint().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				StatisticsUtil.onPopUpHintClicked(imagePath, groupName, MiscUtils.getFileTime(imagePath), MiscUtils.getFromLabel(4));
				showResult();
			}
		});

		picOverlayView.setOnOcrInitializedListener(ocrInitListener);
	}

	/**
	 * Cancels any pending timeout first so only one is ever armed. After 15 seconds the task hops
	 * from the scheduler thread to the main looper before touching dialogs.
	 */
	final void scheduleTimeout()
	{
		cancelTimeout();
		timeoutFuture = scheduler.schedule(new Runnable()
		{
			@Override
			public void run()
			{
				new Handler(getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						ImageCropActivity.this.hideLoading();
						ImageCropActivity.this.showCancelDialog();
					}
				});
			}
		}, 15, TimeUnit.SECONDS);
	}

	private void cancelTimeout()
	{
		if (timeoutFuture != null)
		{
			timeoutFuture.cancel(true);
		}
	}

	/**
	 * The left button and the back key both post OcrCancelEvent and cancel the server request; the
	 * right button keeps waiting by rearming the timeout and loading dialog, unless a cancel
	 * already arrived.
	 */
	final synchronized void showCancelDialog()
	{
		FilesLog.log("imagecrop", "show hit : " + commonDialog);
		if ((commonDialog != null) && (commonDialog.isShowing()))
		{
			commonDialog.dismiss();
		}
		commonDialog = new CommonDialog.Builder(this).setTitle(R.string.ocr_hint_title).setMessage(R.string.ocr_hint_msg)
				.setLeftButton(R.string.ocr_hint_cancel, new CommonDialog.OnClickListener()
				{
					@Override
					public void onButtonClick(CommonDialog dialog, int index)
					{
						EventBus.getDefault().post(new OcrCancelEvent());
						serverOcr.cancel(ocrId);
						dialog.dismiss();
					}
				}).setRightButton(R.string.ocr_hint_confirm, new CommonDialog.OnClickListener()
				{
					@Override
					public void onButtonClick(CommonDialog dialog, int index)
					{
						dialog.dismiss();
						if (!ImageCropActivity.this.cancelled.get())
						{
							ImageCropActivity.this.scheduleTimeout();
							ImageCropActivity.this.showLoading(ImageCropActivity.this);
						}
					}
				}).create();

		// Blocks dismissal by an outside touch, so only a button or the back key resolves the
		// prompt.
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialog.dismiss();
				EventBus.getDefault().post(new OcrCancelEvent());
				serverOcr.cancel(ocrId);
			}
		});
		commonDialog.show();
	}

	/**
	 * Also stops the pending timeout, so once a result arrives the cancel prompt cannot reappear.
	 */
	private void dismissCancelDialog()
	{
		cancelTimeout();
		if (commonDialog != null)
		{
			commonDialog.dismiss();
		}
	}

	final void hideLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	/**
	 * Reads ocrContent, so it must be called only after initOverlay has set it.
	 */
	final void showResult()
	{
		OcrResultDialog resultDialog = new OcrResultDialog(this);
		resultDialog.setOcrData(ocrContent.getText(), imagePath, groupName, from);
		resultDialog.show();
	}

	private void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.crop_title);
		toolbar.setNavigationIcon(R.drawable.ic_actionbar_back);
	}

	/**
	 * A null crop area only shows a toast. A request is sent when nothing is stored yet or the
	 * crop moved; otherwise the stored text is shown. The statistics calls below run in both
	 * cases.
	 */
	protected synchronized void requestOcr()
	{
		ImageAttr imgAttr = picOverlayView.getCropRectArea();
		if (imgAttr == null)
		{
			ToastManager.show(this, getString(R.string.ocr_area_error));
		} else
		{
			final Rect selectedRect = imgAttr.getRect();
			boolean rectChanged = isRectChanged(selectedRect);
			if ((!ocrContent.hasResult()) || (rectChanged))
			{
				// Cleared before each submit so a cancel of an earlier request does not drop this
				// one's result.
				cancelled.set(false);
				showLoading(this);
				CustomThreadPool.asyncWork(new Runnable()
				{
					@Override
					public void run()
					{
						// ocrId is written and the timeout armed inside the lock the result
						// handler also takes, so a fast reply is matched against the new id.
						synchronized (lock)
						{
							ocrId = serverOcr.submit(imagePath, selectedRect);
							// For -1 and -2 no timeout is armed; the result handler reports them
							// by their value.
							if ((ocrId != -1L) && (ocrId != -2L))
							{
								scheduleTimeout();
							}
						}
					}
				});
			} else
			{
				showResult();
			}
			if (rectChanged)
			{
				StatisticsUtil.onCropAreaChanged(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath));
			}
			StatisticsUtil.onOcrRequest(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The fullscreen window flag, set as both value and mask.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getIntent() != null)
		{
			imagePath = getIntent().getStringExtra("image_path");
			appName = getIntent().getStringExtra("app_name");
			groupName = getIntent().getStringExtra("group_name");
			packageName = getIntent().getStringExtra("package_name");
			from = getIntent().getIntExtra("from", 0);
			itemTag = getIntent().getStringExtra("item_tag");
		}
		// Finishing here leaves the views unbound, the EventBus unregistered and serverOcr null,
		// which onDestroy has to tolerate.
		if ((TextUtils.isEmpty(imagePath)) || (groupName == null))
		{
			finish();
			return;
		}
		setContentView(R.layout.activity_imagecrop);
		ButterKnife.inject(this);
		initToolbar();
		initOverlay();
		// Registered only after the views are bound, because the event handlers use
		// picOverlayView.
		EventBus.getDefault().register(this);
		StatisticsUtil.onCropShown(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), MiscUtils.getFromLabel(from));
		serverOcr = OcrManager.getInstance().getServerOcr(ServerOcr.SERVER_OCR_TYPE.ABBYY);
		serverOcr.addOcrResultListener(ocrResultListener);
		// A single thread is enough: it runs only the timeout tasks.
		scheduler = Executors.newScheduledThreadPool(1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		hideLoading();
		dismissCancelDialog();
		// All three stay null when onCreate finished early on a missing image path
		if (scheduler != null)
		{
			scheduler.shutdownNow();
		}
		if (serverOcr != null)
		{
			serverOcr.removeOcrResultListener(ocrResultListener);
		}
		if (picOverlayView != null)
		{
			picOverlayView.removeOnOcrInitializedListener(ocrInitListener);
		}
	}

	/**
	 * Marks the request cancelled, cancels it by its current id and stops the timeout; a result
	 * that still arrives for it hits the cancelled branch of the result handler.
	 */
	public void onEventMainThread(OcrCancelEvent event)
	{
		cancelled.set(true);
		serverOcr.cancel(ocrId);
		cancelTimeout();
		StatisticsUtil.onOcrCancelled();
	}

	/**
	 * Saves text the user edited in the result dialog; empty text is stored as OCR_STATE_EMPTY,
	 * any other as success, which also brings back the pop-up hint.
	 */
	public void onEventMainThread(UserModifiedOcrEvent event)
	{
		String text = event.getText();
		ocrContent.setText(text);
		ocrContent.setState(TextUtils.isEmpty(text) ? OcrManager.OCR_STATE_EMPTY : OcrManager.OCR_STATE_SUCCESS);
		ocrContent.save();
		refreshOverlay(ocrContent.getState());
	}

	/**
	 * The done state and result dialog appear even after a cancel; only saving is skipped then.
	 * The crop rect is read from the overlay as it is when the event arrives.
	 */
	public void onEventMainThread(OcrEvent event)
	{
		showLoadingDone(this);
		if (!cancelled.get())
		{
			String text = event.getResult().getText();
			ocrContent.setImageAttr(ImageAttr.encode(picOverlayView.getCropRectArea()));
			ocrContent.setState(TextUtils.isEmpty(text) ? OcrManager.OCR_STATE_EMPTY : OcrManager.OCR_STATE_SUCCESS);
			ocrContent.setText(text);
			ocrContent.save();
		}
	}

	/**
	 * Branch order matters: the -1 and -2 submit codes come first, then replies for another id,
	 * then a cancel, a timeout and finally the result code. For example, with ocrId 7 a late reply
	 * with id 5 is only logged, and the wait for 7 goes on.
	 */
	public void onEventMainThread(ServerOcrContext context)
	{
		synchronized (lock)
		{
			Context appContext = ShotsApplication.getInstance().getApplicationContext();
			long handledId = context.getId();
			// A reply to the current request ends the wait, so the cancel prompt and its timeout go
			// away before the reply is judged.
			if (handledId == ocrId)
			{
				dismissCancelDialog();
			}
			if (ocrId == -1L)
			{
				hideLoading();
				ToastManager.showRes(appContext, R.string.crop_hint_resize);
				StatisticsUtil.onOcrFailed(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), appContext.getString(R.string.ocr_stat_exceed_limit));
			} else if (ocrId == -2L)
			{
				hideLoading();
				ToastManager.showRes(appContext, R.string.crop_hint_decode_failure);
				StatisticsUtil.onOcrFailed(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), appContext.getString(R.string.ocr_stat_decode_failure));
			} else if (handledId != ocrId)
			{
				DebugLog.debug("imagecrop", "submit id is:" + ocrId + " handled id is:" + handledId);
			} else if (cancelled.get())
			{
				DebugLog.debug("imagecrop", "Ocr already cancelled!!");
				StatisticsUtil.onOcrFailed(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), appContext.getString(R.string.ocr_stat_user_canceled));
			} else if (context.isTimeout())
			{
				hideLoading();
				ToastManager.showRes(appContext, R.string.crop_hint_timeout);
				StatisticsUtil.onOcrFailed(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), appContext.getString(R.string.ocr_stat_timeout));
			} else
			{
				switch (context.getResultCode())
				{
					// Code 2 is the only one treated as success: the crop rect, state and text are
					// saved, and the result dialog opens one second later.
					case 2:
						showLoadingDone(this);
						if (!cancelled.get())
						{
							String txt = context.getText();
							ocrContent.setImageAttr(ImageAttr.encode(picOverlayView.getCropRectArea()));
							ocrContent.setState(TextUtils.isEmpty(txt) ? OcrManager.OCR_STATE_EMPTY : OcrManager.OCR_STATE_SUCCESS);
							ocrContent.setText(txt);
							ocrContent.save();
							StatisticsUtil.onOcrSucceeded(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), txt);
						}
						break;
					// Every other code hides the loading dialog, and the statistics take their
					// reason from ServerOcr.getErrorMessage.
					default:
						hideLoading();
						ToastManager.showRes(appContext, R.string.crop_hint_unstable);
						StatisticsUtil.onOcrFailed(MiscUtils.getFileName(imagePath), groupName, MiscUtils.getFileTime(imagePath), ServerOcr.getErrorMessage(context.getResultCode()));
						break;
				}
			}
		}
	}
}
