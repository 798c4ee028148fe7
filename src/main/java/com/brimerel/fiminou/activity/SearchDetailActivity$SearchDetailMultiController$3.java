package com.brimerel.fiminou.activity;

import android.text.TextUtils;
import android.view.View;

import com.brimerel.fiminou.dialog.ShareDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;
import com.brimerel.fiminou.setting.SettingManager;

	class SearchDetailActivity$SearchDetailMultiController$3 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		SearchDetailActivity$SearchDetailMultiController$3(
				SearchDetailActivity$SearchDetailMultiController controller, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			// A null or empty saved package name means no default app is set.
			if (!TextUtils.isEmpty(SettingManager.getSharePackageName("image/*"))){
				ShareDialog.shareToDefaultApp(controller.context, SettingManager.getSharePackageName("image/*"), SettingManager.getShareClassName("image/*"), fileGroupItem.fileItemList,
                        "image/*", null, SearchAdapter.pageTag(controller.page));
			}else {
				new ShareDialog(controller.context, "image/*", fileGroupItem.fileItemList, SearchAdapter.pageTag(controller.page)).show();
			}
		}
	}
