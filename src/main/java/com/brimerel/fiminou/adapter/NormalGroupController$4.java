/*
 * Share-button click handler for one file row, using the MIME type as the key for saved share
 * targets.
 */
package com.brimerel.fiminou.adapter;

import android.text.TextUtils;
import android.view.View;

import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.setting.SettingManager;

import java.util.Collections;
import java.util.List;

class NormalGroupController$4 implements android.view.View.OnClickListener {
	final NormalGroupController controller;
	final String mimeType;
	final FileGroupItem item;
	final FileItem fileItem;
	
	NormalGroupController$4(NormalGroupController controller,
			String mimeType, FileGroupItem item,
			FileItem fileItem) {
		this.controller = controller;
		this.mimeType = mimeType;
		this.item = item;
		this.fileItem = fileItem;
	}

	@Override
	public void onClick(View v) {
		// When a share app is saved for this MIME type, the tapped file is sent straight to that
		// app and component, with no dialog. Otherwise it goes to the ShareDialog opened below.
		// Both branches pass the page key derived from the controller's page.
		if (!TextUtils.isEmpty(SettingManager.getSharePackageName(this.mimeType))) {
			List<FileItem> fileItems = Collections.singletonList(this.fileItem);
			ShareDialog.shareToDefaultApp(this.controller.context, SettingManager.getSharePackageName(this.mimeType),
					SettingManager.getShareClassName(this.mimeType), fileItems, this.mimeType, null,
					FileGroupAdapter.getPageKey(this.controller.page));
			return;
		}
		new ShareDialog(controller.context, this.mimeType,
				this.fileItem,
				FileGroupAdapter.getPageKey(controller.page)).show();
	}

}
