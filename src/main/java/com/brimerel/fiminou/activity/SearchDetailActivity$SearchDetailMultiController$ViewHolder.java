/*
 * Holds the views of one multi-picture row. They are looked up by id once when the row is inflated
 * and then reused through the row's tag. The controller's getView fills them on every bind,
 * renderPictures puts the thumbnails into gridLayout, and expandAllView switches between six
 * pictures and all of them.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;

	class SearchDetailActivity$SearchDetailMultiController$ViewHolder {
		final SearchDetailActivity$SearchDetailMultiController controller;
		ImageView appIcon;
		TextView title;
		View editLayout;
		TextView countText;
		ImageView editIcon;
		View ocrLayout;
		TextView ocrContent;
		/**
		 * Its children are removed and rebuilt on every render, so no thumbnail view survives from
		 * one bind to the next.
		 */
		GridLayout gridLayout;
		View expandAllView;
		View ocrOperation;
		View shareOperation;
		ImageView shareIcon;
		ImageView ocrIcon;
		TextView dateText;

		public SearchDetailActivity$SearchDetailMultiController$ViewHolder(
				SearchDetailActivity$SearchDetailMultiController controller, View view) {
			this.controller = controller;
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			countText = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);
			ocrLayout = view.findViewById(R.id.rl_ocr);
			ocrContent = (TextView) view.findViewById(R.id.tv_ocr_content);
			gridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
			expandAllView = view.findViewById(R.id.expand_all);
			ocrOperation = view.findViewById(R.id.rl_operation_ocr);
			shareOperation = view.findViewById(R.id.rl_operation_share);
			shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			ocrIcon = (ImageView) view.findViewById(R.id.iv_ocr);
			dateText = (TextView) view.findViewById(R.id.tv_date);
		}
	}
