/*
 * List adapter that shows search tags as text rows. Tapping a row starts a search for that tag's
 * text using the search type given to the constructor.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.Utils.MiscUtils;
import com.brimerel.fiminou.activity.SearchActivity;
import com.brimerel.fiminou.app.ShotsApplication;
import com.brimerel.fiminou.item.SearchTag;
import com.brimerel.fiminou.statistics.StatisticsUtil;

import java.util.List;

public class TagAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  SearchTagAdapater.SearchType searchType;
  private List<SearchTag> tags;

  public TagAdapter(Context context, List<SearchTag> tags, SearchTagAdapater.SearchType searchType)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.tags = tags;
    this.searchType = searchType;
  }

  /**
   * A null tag list counts as empty.
   */
  public int getCount()
  {
    if (this.tags != null)
      return this.tags.size();
    return 0;
  }

  public Object getItem(int position)
  {
    return this.tags.get(position);
  }

  public long getItemId(int position)
  {
    // Ids are simply the positions, so they do not stay stable when the list changes.
    return position;
  }

  /**
   * Rows are recycled: a new view is inflated only when convertView is null, and its holder is
   * kept in the view's tag. The click listener is replaced on every call because a recycled view
   * may now show a different tag.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.layout_item_tag, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }

    SearchTag tag = this.tags.get(position);
    holder.textView.setText(tag.key);
    convertView.setOnClickListener(new TagClickListener(this, holder, tag));
    return convertView;
  }

  /**
   * Row click handler for TagAdapter that starts a search and records a tag-click statistic.
   */
  static class TagClickListener
    implements View.OnClickListener
  {
    final TagAdapter adapter;
    final ViewHolder holder;
    final SearchTag tag;

    TagClickListener(TagAdapter adapter, ViewHolder holder, SearchTag tag)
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

  /**
   * Caches the tag row's text view so getView avoids a lookup on every bind.
   */
  static class ViewHolder
  {
    public TextView textView;

    public ViewHolder(View view)
    {
      this.textView = ((TextView)view.findViewById(R.id.tv));
    }
  }
}
