/*
 * Row click handler for TagAdapter that starts a search and records a tag-click statistic.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.activity.SearchActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.item.SearchTag;
import com.brimerel.fiminou.statistics.StatisticsUtil;

class TagAdapter$1
  implements View.OnClickListener
{
  final TagAdapter adapter;
  final TagAdapter$ViewHolder holder;
  final SearchTag tag;

  TagAdapter$1(TagAdapter adapter, TagAdapter$ViewHolder holder, SearchTag tag)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.tag = tag;
  }

  /**
   * The query is read from the row's text at click time, which getView set to tag.key. The
   * statistic uses tag.key and a name resolved from the search type's enum name.
   */
  public void onClick(View view)
  {
    SearchActivity.startSearch(holder.textView.getText().toString(), adapter.searchType);
    StatisticsUtil.onSearchTagClick(tag.key, MiscUtils.getSearchTypeName(ShotsApplication.getInstance(), adapter.searchType.name()));
  }
}
