/*
 * Flips the terms check's selected state on each tap, and enterMain reads that state to decide
 * whether to leave.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

class WelcomeActivity$3 implements View.OnClickListener {
	WelcomeActivity$3(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.termsCheck.setSelected(!activity.termsCheck.isSelected());
	}

	final WelcomeActivity activity;
}
