/*
 * Click handler for the open button of a normal file row. It does the same as tapping the row
 * body, calling openFile with the same file and MIME type.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

import com.brimerel.fiminou.dao.FileItem;

	class SearchDetailActivity$SearchDetailNormalController$3 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final FileItem fileItem;
		final String mimeType;

		SearchDetailActivity$SearchDetailNormalController$3(
				SearchDetailActivity$SearchDetailNormalController controller,
				final FileItem fileItem, final String mimeType) {
			this.controller = controller;
			this.fileItem = fileItem;
			this.mimeType = mimeType;
		}

		@Override
		public void onClick(View v) {
			controller.openFile(fileItem, mimeType);
		}
	}
