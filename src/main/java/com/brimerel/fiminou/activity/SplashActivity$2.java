/*
 * Asks the AppScanConfigManager singleton to load its configs asynchronously, passing the
 * application context rather than the activity.
 */
package com.brimerel.fiminou.activity;

import com.brimerel.fiminou.scanner.AppScanConfigManager;

class SplashActivity$2 implements Runnable {
	SplashActivity$2(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppScanConfigManager.getInstance(activity.getApplicationContext()).loadConfigsAsync(activity.getApplicationContext());
	}

	final SplashActivity activity;
}
