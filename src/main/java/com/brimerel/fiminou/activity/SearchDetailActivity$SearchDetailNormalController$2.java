/*
 * Share click handler for one file in a normal row. If an app is saved for the file's MIME type,
 * the file goes to that app. If not, a ShareDialog opens for it.
 */
package com.brimerel.fiminou.activity;

import android.text.TextUtils;
import android.view.View;

import com.brimerel.fiminou.dao.FileItem;
import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.setting.SettingManager;

import java.util.Collections;

	class SearchDetailActivity$SearchDetailNormalController$2 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final String mimeType;
		final FileGroupItem fileGroupItem;
		final FileItem fileItem;

		SearchDetailActivity$SearchDetailNormalController$2(
				SearchDetailActivity$SearchDetailNormalController controller,
				final String mimeType,
				final FileGroupItem fileGroupItem, final FileItem fileItem) {
			this.controller = controller;
			this.mimeType = mimeType;
			this.fileGroupItem = fileGroupItem;
			this.fileItem = fileItem;
		}

		@Override
		public void onClick(View v) {
			// The saved app is looked up per MIME type, so a PDF row and an image row can go to
			// different apps.
			if (!TextUtils.isEmpty(SettingManager.getSharePackageName(mimeType))) {
				ShareDialog.shareToDefaultApp(controller.context, SettingManager.getSharePackageName(mimeType), SettingManager.getShareClassName(mimeType), Collections.singletonList(fileItem),
						mimeType, null, SearchAdapter.pageTag(controller.page));
			} else {
				new ShareDialog(controller.context, mimeType, fileItem, SearchAdapter.pageTag(controller.page)).show();
			}
		}
	}
