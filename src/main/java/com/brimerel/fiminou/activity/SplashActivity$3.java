/*
 * Runs on a worker thread for SplashActivity.createShortcut. It creates a shortcut with the
 * launcher icon and app name, then records it with markShortcutCreated.
 */
package com.brimerel.fiminou.activity;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.ShortcutUtils;

class SplashActivity$3 implements Runnable {
	SplashActivity$3(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShortcutUtils.createShortcut(activity, R.drawable.ic_launcher, R.string.app_name);
		ShortcutUtils.markShortcutCreated(activity);
	}

	final SplashActivity activity;
}
