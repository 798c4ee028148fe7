/*
 * Title and edit-area click handler. It opens ModifyGroupNameDialog with the group's id and
 * current name.
 */
package com.brimerel.fiminou.adapter;

import android.app.Dialog;
import android.view.View;

import com.brimerel.fiminou.dialog.ModifyGroupNameDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;

class NormalGroupController$2 implements android.view.View.OnClickListener 
{
	final NormalGroupController controller;
	final FileGroupItem item;

	NormalGroupController$2(NormalGroupController controller,
			FileGroupItem item) 
	{
		this.controller = controller;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		Dialog fileOperateDialog = new ModifyGroupNameDialog(
				controller.context, item.groupId, item.groupName);
		// The dismiss listener is attached before show(), so the adapter refreshes after every
		// close, including a cancel.
		fileOperateDialog
				.setOnDismissListener(new NormalGroupController$2$1(this));
		fileOperateDialog.show();
	}

}
