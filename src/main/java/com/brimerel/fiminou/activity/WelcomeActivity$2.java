/*
 * This listener is attached by WelcomeActivity.initViews to the tv_terms view on the last welcome
 * page.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

class WelcomeActivity$2 implements View.OnClickListener {
	WelcomeActivity$2(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}

	final WelcomeActivity activity;
}
