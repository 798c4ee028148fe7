/*
 * OCR-operation click handler for a single-picture row. It opens ImageCropActivity on the group's
 * first file with the group's names and that file's tag, passing 1 on the FileSource page and 3 on
 * all others. It does nothing unless the controller's context is an Activity, which the cast
 * requires.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

	class SearchDetailActivity$SearchDetailSingleController$4 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final FileGroupItem fileGroupItem;

		SearchDetailActivity$SearchDetailSingleController$4(
				SearchDetailActivity$SearchDetailSingleController controller,
				final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.FileSource) {
					// The group must contain at least one file, since element 0 is read.
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.fileItemList.get(0).getFileAbsolutePath(),
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
			}
		}
	}
