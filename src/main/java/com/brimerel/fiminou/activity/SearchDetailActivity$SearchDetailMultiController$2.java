/*
 * Expand-all click handler for a multi-picture row. It marks the group as expanded before
 * redrawing, so renderPictures adds every picture instead of stopping at six. It then hides the
 * expand control. The flag is stored on the group item, so a row recycled later for the same group
 * also renders expanded.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

import com.brimerel.fiminou.scanner.FileGroupItem;

	class SearchDetailActivity$SearchDetailMultiController$2 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailMultiController controller;
		final FileGroupItem fileGroupItem;
		final SearchDetailActivity$SearchDetailMultiController$ViewHolder viewHolder;
		final int position;

		SearchDetailActivity$SearchDetailMultiController$2(
				SearchDetailActivity$SearchDetailMultiController controller,
				final FileGroupItem fileGroupItem,
				final SearchDetailActivity$SearchDetailMultiController$ViewHolder viewHolder, final int position) {
			this.controller = controller;
			this.fileGroupItem = fileGroupItem;
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			fileGroupItem.isExpanded = true;
			controller.renderPictures(fileGroupItem, viewHolder.gridLayout,
					position);
			viewHolder.expandAllView.setVisibility(View.GONE);
		}
	}
