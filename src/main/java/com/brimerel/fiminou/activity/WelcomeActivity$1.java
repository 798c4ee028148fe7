/*
 * Handles the enter button on the last welcome page. It repeats enterMain's terms check, so the
 * tap does nothing while the check is unselected.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

class WelcomeActivity$1 implements View.OnClickListener {
	WelcomeActivity$1(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.termsCheck == null || activity.termsCheck.isSelected()) activity.enterMain();
	}

	final WelcomeActivity activity;
}
