/*
 * Click handler for the app icon that opens FileSourceActivity for the group's source app,
 * identified by its app name and package name. It is attached only on the AllFile and PictureFiles
 * pages.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.activity.FileSourceActivity;
import com.brimerel.fiminou.scanner.FileGroupItem;

class SinglePictureGroupController$1
  implements View.OnClickListener
{
  final SinglePictureGroupController controller;
  final FileGroupItem item;

  SinglePictureGroupController$1(SinglePictureGroupController controller, FileGroupItem item)
  {
    this.controller = controller;
    this.item = item;
  }

  public void onClick(View view)
  {
    FileSourceActivity.start(controller.context, item.appName, item.packageName);
  }
}
