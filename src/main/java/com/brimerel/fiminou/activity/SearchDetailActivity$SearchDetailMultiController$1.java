/*
 * Click handler for the OCR summary area of a multi-picture row. It opens ImageCropActivity with
 * the group's summary file path, its names and the first file's tag. It passes 1 on the FileSource
 * page and 3 on any other page. Nothing happens when the controller's context is not an Activity.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

	class SearchDetailActivity$SearchDetailMultiController$1 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;

		SearchDetailActivity$SearchDetailMultiController$1(
				SearchDetailActivity$SearchDetailMultiController controller, final FileGroupItem fileGroupItem) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity)
				if (controller.page == SearchAdapter.Page.FileSource) {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.summaryFilePath,
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 1, fileGroupItem.fileItemList.get(0).getFileTag1());
				} else {
					ImageCropActivity.start((Activity) controller.context, fileGroupItem.summaryFilePath,
							fileGroupItem.groupName, fileGroupItem.appName, fileGroupItem.packageName, 3, fileGroupItem.fileItemList.get(0).getFileTag1());
				}
		}
	}
