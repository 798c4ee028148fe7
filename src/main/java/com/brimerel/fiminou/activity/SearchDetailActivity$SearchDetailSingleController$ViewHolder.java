/*
 * Holds the views of one single-picture row, looked up by id once when the row is inflated and
 * kept in the row's tag for reuse. The single controller sizes picture, gives it the OCR data and
 * loads the first file into it. ocrLayout shows the highlighted summary, and the two operation
 * views carry the share and OCR handlers.
 */
package com.brimerel.fiminou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.view.FixedImageView;

class SearchDetailActivity$SearchDetailSingleController$ViewHolder {
		final SearchDetailActivity$SearchDetailSingleController controller;
		ImageView appIcon;
		TextView title;
		View editLayout;
		TextView countText;
		ImageView editIcon;
		View ocrLayout;
		TextView ocrContent;
		/**
		 * Typed as FixedImageView because the controller calls setOcrInfo on it.
		 */
		FixedImageView picture;
		View ocrOperation;
		View shareOperation;
		ImageView shareIcon;
		ImageView ocrIcon;
		TextView dateText;

		public SearchDetailActivity$SearchDetailSingleController$ViewHolder(
				SearchDetailActivity$SearchDetailSingleController controller, View view) {
			this.controller = controller;
			appIcon = (ImageView) view.findViewById(R.id.app_icon);
			title = (TextView) view.findViewById(R.id.title);
			editLayout = view.findViewById(R.id.ll_edit);
			countText = (TextView) view.findViewById(R.id.count);
			editIcon = (ImageView) view.findViewById(R.id.iv_edit);
			ocrLayout = view.findViewById(R.id.rl_ocr);
			ocrContent = (TextView) view.findViewById(R.id.tv_ocr_content);
			picture = (FixedImageView) view.findViewById(R.id.picture);
			ocrOperation = view.findViewById(R.id.rl_operation_ocr);
			shareOperation = view.findViewById(R.id.rl_operation_share);
			shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			ocrIcon = (ImageView) view.findViewById(R.id.iv_ocr);
			dateText = (TextView) view.findViewById(R.id.tv_date);
		}
	}
