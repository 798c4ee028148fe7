/*
 * Holds the views of one normal row, found by id once when the row is inflated and kept in the
 * row's tag. contentContainer receives one NormalCategoryView per file. getView grows or trims its
 * children to match the group size instead of rebuilding them.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.docseprate.cz.R;

	class SearchDetailActivity$SearchDetailNormalController$ViewHolder {
		final SearchDetailActivity$SearchDetailNormalController controller;
		ImageView appIcon;
		TextView title;
		View editLayout;
		TextView countText;
		ImageView editIcon;
		LinearLayout contentContainer;
		TextView dateText;

		public SearchDetailActivity$SearchDetailNormalController$ViewHolder(
				SearchDetailActivity$SearchDetailNormalController controller, View view) {
			this.controller = controller;
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			countText = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);
			contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
			dateText = (TextView) view.findViewById(R.id.tv_date);
		}
	}
