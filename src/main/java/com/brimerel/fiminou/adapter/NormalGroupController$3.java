/*
 * Row-body click handler. It passes the captured file and MIME type to openItem, which chooses
 * between the install flow, a saved app and the chooser dialog.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.dao.FileItem;

class NormalGroupController$3 implements android.view.View.OnClickListener {
	final NormalGroupController controller;
	final FileItem item;
	final String mimeType;

	NormalGroupController$3(NormalGroupController controller,
			FileItem fileItem, String mimeType) {
		this.controller = controller;
		this.item = fileItem;
		this.mimeType = mimeType;
	}
	
	@Override
	public void onClick(View v) {
		controller.openItem(item, this.mimeType);
	}

}
