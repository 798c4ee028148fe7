/*
 * Click handler for the body of a normal file row. It passes the file and its MIME type to the
 * controller's openFile, which picks openApkFile, a saved app or a FileOperateDialog.
 */
package com.brimerel.fiminou.activity;

import android.view.View;

import com.brimerel.fiminou.dao.FileItem;

	class SearchDetailActivity$SearchDetailNormalController$1 implements View.OnClickListener {
		final SearchDetailActivity$SearchDetailNormalController controller;
		final FileItem fileItem;
		final String mimeType;

		SearchDetailActivity$SearchDetailNormalController$1(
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
