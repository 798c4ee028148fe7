/*
 * The application. It keeps itself as the process-wide instance, works out the screen's
 * width-to-height ratio that the picture lists use for their thumbnails, and starts the
 * screenshot watch service.
 */
package com.brimerel.fiminou.app;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.brimerel.fiminou.service.FileObserverService;

public class ShotsApplication extends Application {
	private static ShotsApplication instance;

	/**
	 * Short side over long side of the screen, e.g. 1080 / 1920 = 0.5625; thumbnails are as high
	 * as their width divided by this.
	 */
	public static float screenAspectRatio;

	public static ShotsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		screenAspectRatio = (float) shortSide / longSide;
		startService(new Intent(this, FileObserverService.class));
	}
}
