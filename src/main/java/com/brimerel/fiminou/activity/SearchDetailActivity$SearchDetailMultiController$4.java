/*
 * OCR-operation click handler for a multi-picture row. It opens ImageCropActivity on the group's
 * first file, not on the summary path the summary handler uses. It also passes the group's names
 * and the first file's tag, with 1 on the FileSource page and 3 elsewhere. It does nothing unless
 * the controller's context is an Activity.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

	class SearchDetailActivity$SearchDetailMultiController$4 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		SearchDetailActivity$SearchDetailMultiController$4(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.FileSource) {
					// Element 0 is read, so the group must hold at least one file.
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
			}
		}
	}
