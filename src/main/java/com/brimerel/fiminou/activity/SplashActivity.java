/*
 * Shows the splash layout for 2000 ms, then opens WelcomeActivity or MainActivity depending on
 * SettingManager.shouldShowWelcome, and finishes itself. During the wait it starts the
 * asynchronous app scan config load. If a launcher shortcut is both needed and supported, it also
 * creates one on a CustomThreadPool worker. The Back key is consumed so the delay cannot be cut
 * short, and onDestroy cancels the pending navigation.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.docseprate.cz.R;
import com.michael.corelib.coreutils.CustomThreadPool;
import com.brimerel.fiminou.Utils.ShortcutUtils;
import com.brimerel.fiminou.log.FilesLog;
import com.brimerel.fiminou.scanner.AppScanConfigManager;
import com.brimerel.fiminou.setting.SettingManager;

public class SplashActivity extends Activity {
	
	/**
	 * The handler is tied to the main looper, so posted runnables run on the UI thread.
	 */
	private Handler handler;
	
	public SplashActivity() {
		handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * When run, this calls navigateNext.
	 */
	private Runnable navigateRunnable = new NavigateTask(this);
	
	private Runnable scanRunnable = new LoadScanConfigsTask(this);
	
	private void startBackgroundWork() {
		createShortcut();
		AppScanConfigManager.getInstance(getApplicationContext()).loadConfigsAsync(getApplicationContext());
	}
	
	final void navigateNext()
    {
        if(SettingManager.shouldShowWelcome())
        {
            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        }else
        {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Finishing right after starting the next screen keeps the splash out of the back stack.
        finish();
        FilesLog.log("splash", "finish time is: " + System.currentTimeMillis());
    }

	private void createShortcut() {
		if (ShortcutUtils.isShortcutNeeded(this) && ShortcutUtils.isShortcutSupported()) {
			CustomThreadPool.asyncWork(new CreateShortcutTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// Clearing earlier posts before scheduling ensures only one navigation is pending at a
		// time.
		handler.removeCallbacks(navigateRunnable);
        handler.removeCallbacks(scanRunnable);

        int DLY_NAV = 2000;
        handler.postDelayed(navigateRunnable, DLY_NAV);

        FilesLog.log("splash", "time is: " + System.currentTimeMillis());

		startBackgroundWork();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Without this removal, navigateNext could still start an activity after this one is
        // destroyed.
        handler.removeCallbacks(navigateRunnable);
		
    }

    /**
     * 禁用返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

	/**
	 * This delayed task is posted by SplashActivity.onCreate and calls navigateNext on the main
	 * thread.
	 */
	static class NavigateTask implements Runnable {
		NavigateTask(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.navigateNext();
		}

		final SplashActivity activity;
	}

	/**
	 * Asks the AppScanConfigManager singleton to load its configs asynchronously, passing the
	 * application context rather than the activity.
	 */
	static class LoadScanConfigsTask implements Runnable {
		LoadScanConfigsTask(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			AppScanConfigManager.getInstance(activity.getApplicationContext()).loadConfigsAsync(activity.getApplicationContext());
		}

		final SplashActivity activity;
	}

	/**
	 * Runs on a worker thread for SplashActivity.createShortcut. It creates a shortcut with the
	 * launcher icon and app name, then records it with markShortcutCreated.
	 */
	static class CreateShortcutTask implements Runnable {
		CreateShortcutTask(SplashActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			ShortcutUtils.createShortcut(activity, R.drawable.ic_launcher, R.string.app_name);
			ShortcutUtils.markShortcutCreated(activity);
		}

		final SplashActivity activity;
	}
}
