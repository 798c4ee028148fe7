/*
 * Dismiss listener for the rename dialog. However the dialog closes, it makes the whole adapter
 * rebind, so a changed group name appears.
 */
package com.brimerel.fiminou.adapter;

import android.content.DialogInterface;

class NormalGroupController$2$1 implements
		DialogInterface.OnDismissListener {
	final NormalGroupController$2 parent;
	
	NormalGroupController$2$1(NormalGroupController$2 parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.parent.controller.adapter.notifyDataSetChanged();
	}
}
