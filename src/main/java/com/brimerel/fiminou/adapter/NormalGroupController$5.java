/*
 * Open-button click handler. It behaves exactly like $3 and forwards the file and MIME type to
 * openItem.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.dao.FileItem;

class NormalGroupController$5 implements android.view.View.OnClickListener {
	final NormalGroupController controller;
	final FileItem item;
	final String mimeType;

	NormalGroupController$5(NormalGroupController controller,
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
