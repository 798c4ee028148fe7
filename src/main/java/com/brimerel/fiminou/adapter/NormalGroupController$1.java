/*
 * Click handler for a group's app icon. It opens FileSourceActivity for the group's app name and
 * package, but only when the controller's context is a BaseActivity; otherwise the click does
 * nothing.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.activity.BaseActivity;
import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.scanner.FileGroupItem;

class NormalGroupController$1 implements android.view.View.OnClickListener {
	final NormalGroupController controller;
	final FileGroupItem item;

	NormalGroupController$1(NormalGroupController controller,
			FileGroupItem item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (controller.context instanceof BaseActivity) {
			FileSourceActivity.start(controller.context, this.item.appName, this.item.packageName);
		}
	}
}
