/*
 * This delayed task is posted by SplashActivity.onCreate and calls navigateNext on the main
 * thread.
 */
package com.brimerel.fiminou.activity;

class SplashActivity$1 implements Runnable {
	SplashActivity$1(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.navigateNext();
	}

	final SplashActivity activity;
}
