/*
 * Click handler for one thumbnail in a multi-picture grid. It opens ViewLargeActivity with a null
 * path, the group's app and package names, the row position and the picture's index in the group
 * as subPosition. It also passes the value 6 and the activity's resultExtras. All three page
 * branches make the same call.
 */
package com.brimerel.fiminou.activity;

import android.app.Activity;
import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;
import com.brimerel.fiminou.search.adapter.SearchAdapter;

	class SearchDetailActivity$SearchDetailMultiController$5 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;
		final int position;
		final int subPosition;

		SearchDetailActivity$SearchDetailMultiController$5(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem, final int position,
				final int subPosition) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.position = position;
			this.subPosition = subPosition;
		}

		@Override
		public void onClick(View v) {
			if (controller.context instanceof Activity) {
				if (controller.page == SearchAdapter.Page.AllFile) {
					// resultExtras is read at click time, so it reflects the most recent
					// loadSearchResult.
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, 6, controller.activity.resultExtras);
				} else if (controller.page == SearchAdapter.Page.PictureFiles) {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, 6, controller.activity.resultExtras);
				} else {
					ViewLargeActivity.start(
							((Activity) controller.context), null,
							fileGroupItem.appName,
							fileGroupItem.packageName, position,
							subPosition, 6, controller.activity.resultExtras);
				}
			}
		}
	}
