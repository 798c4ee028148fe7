/*
 * Click handler for the "more" button in keyword sections. It opens MoreAppTagActivity and then
 * records the click through StatisticsUtil.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.activity.MoreAppTagActivity;
import com.brimerel.fiminou.statistics.StatisticsUtil;

class SearchTagAdapater$3 implements android.view.View.OnClickListener
{
  final SearchTagAdapater adapter;

  SearchTagAdapater$3(SearchTagAdapater adapter) {
	  this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    MoreAppTagActivity.start(this.adapter.context);
    StatisticsUtil.logMoreAppTagClick();
  }
}
