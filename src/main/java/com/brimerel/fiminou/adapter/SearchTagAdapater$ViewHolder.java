/*
 * Cached views of one search section, stored with setTag and used by both section layouts.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;
import android.widget.TextView;

import com.brimerel.fiminou.view.NestGridView;

class SearchTagAdapater$ViewHolder
{
  View moreButton;
  NestGridView tagGrid;
  TextView title;
}
