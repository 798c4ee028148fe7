/*
 * Click handler for the title and the edit button that opens ModifyGroupNameDialog with the
 * group's id and current name.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.dialog.ModifyGroupNameDialog;
import com.brimerel.fiminou.scanner.FileGroupItem;

class SinglePictureGroupController$2
  implements View.OnClickListener
{
  final SinglePictureGroupController controller;
  final FileGroupItem item;

  SinglePictureGroupController$2(SinglePictureGroupController controller, FileGroupItem item)
  {
    this.controller = controller;
    this.item = item;
  }

  public void onClick(View view)
  {
    ModifyGroupNameDialog dialog = new ModifyGroupNameDialog(controller.context, item.groupId, item.groupName);
    // The dismiss listener is set before show, so the list is refreshed once the dialog closes.
    dialog.setOnDismissListener(new SinglePictureGroupController$2$1(this));
    dialog.show();
  }
}
