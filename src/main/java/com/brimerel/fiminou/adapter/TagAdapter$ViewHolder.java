/*
 * Caches the tag row's text view so getView avoids a lookup on every bind.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;
import android.widget.TextView;

import com.docseprate.cz.R;

class TagAdapter$ViewHolder
{
  public TextView textView;

  public TagAdapter$ViewHolder(View view)
  {
    this.textView = ((TextView)view.findViewById(R.id.tv));
  }
}
