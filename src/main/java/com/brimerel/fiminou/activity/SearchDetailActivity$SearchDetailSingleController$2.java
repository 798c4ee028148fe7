/*
 * Click handler for the picture of a single-picture row. It opens ViewLargeActivity with a null
 * path, the group's app and package names and the row position. It uses sub-position 0 because the
 * row shows only the first picture, then passes the value 6 and the activity's current
 * resultExtras. Every page branch makes the same call.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

	class SearchDetailActivity$SearchDetailSingleController$2 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailSingleController controller;
		final FileGroupItem fileGroupItem;
		final int position;

		SearchDetailActivity$SearchDetailSingleController$2(
				SearchDetailActivity$SearchDetailSingleController controller,
				final FileGroupItem fileGroupItem, final int position) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.AllFile) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, 6, controller.activity.resultExtras);
				} else if (controller.page == SearchAdapter.Page.PictureFiles) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, 6, controller.activity.resultExtras);
				} else {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							0, 6, controller.activity.resultExtras);
				}
			}
		}
	}
