/*
 * Serves WelcomeActivity.pageViews to the ViewPager. Each page view is its own key object, so
 * instantiateItem adds and returns the stored view, and isViewFromObject compares by identity.
 */
package com.brimerel.fiminou.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class WelcomeActivity$GuidePagerAdapter extends PagerAdapter {
	WelcomeActivity$GuidePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup target, int position, Object view) {
		// The view is removed from the container but stays in pageViews, so it can be added again.
		target.removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		// If pageViews is null, the adapter reports zero pages.
		return activity.pageViews != null ? activity.pageViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View target, Object view) {
		return target == view;
	}

	public Object instantiateItem(ViewGroup target, int position) {
		View view = activity.pageViews.get(position);
		target.addView(view);
		return view;
	}

	final WelcomeActivity activity;
}
