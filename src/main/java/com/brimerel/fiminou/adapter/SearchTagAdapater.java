/*
 * Adapter for the search screen's list of sections. Each SearchListTag becomes a titled block with
 * a grid of tags. FileCate sections use the category layout with a 5-column CategoryTagAdapter
 * grid; every other type uses the keyword layout with a 4-column TagAdapter grid. The view type
 * equals the section type's ordinal, so convertView is only reused for the same kind of section. A
 * "more" button opens MoreAppTagActivity when the app section has more than eight tags.
 */
package com.brimerel.fiminou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.docseprate.cz.R;
import com.brimerel.fiminou.activity.MoreAppTagActivity;
import com.brimerel.fiminou.dao.AppTag;
import com.brimerel.fiminou.item.SearchListTag;
import com.brimerel.fiminou.search.AppTagManager;
import com.brimerel.fiminou.statistics.StatisticsUtil;
import com.brimerel.fiminou.view.NestGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapater
  extends BaseAdapter
{
	Context context;
	private LayoutInflater inflater;
	private List<SearchListTag> tags;
	
	/**
	 * Filled with all three SearchType values, so getViewTypeCount returns 3, one more than the
	 * largest ordinal.
	 */
	private List<SearchType> viewTypes = new ArrayList<>();
  
  public SearchTagAdapater(Context context, List<SearchListTag> list) {
	  this.context = context;
	  this.inflater = ((LayoutInflater)this.context.getApplicationContext().
			  getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	  this.tags = list;
	  viewTypes.add(SearchType.FileCate);
	  viewTypes.add(SearchType.KeyWord);
	  viewTypes.add(SearchType.App);
	  }
  
  
  /**
   * FileCate goes to the category layout; KeyWord and App both go to the keyword layout.
   */
  private View getTagView(int position, View view, ViewGroup viewgroup) {
	  SearchListTag tag = this.tags.get(position);
	  if (SearchType.FileCate.equals(tag.searchType))
		  return getCategoryView(position, view, viewgroup);
	  else 
		  return getKeywordView(position, view, viewgroup);	  
  }
  
  /**
   * Inflates layout_item_searchtag on first use and stores the holder with setTag; a recycled view
   * gets its holder back from getTag.
   */
  private View getCategoryView(int position, View view, ViewGroup viewgroup) {
	  
	  ViewHolder holder = null;
	  if (view == null)
	  {
		  holder = new ViewHolder();
		  view = this.inflater.inflate(R.layout.layout_item_searchtag, null);
		  holder.title = ((TextView)view.findViewById(R.id.tv_category));
		  holder.moreButton = view.findViewById(R.id.ll_more);
		  holder.tagGrid = ((NestGridView)view.findViewById(R.id.gv_tag));
		  view.setTag(holder);
	  } 
	  else
	  {
		  holder = (ViewHolder)view.getTag();
	  }
	  
	  
	  final SearchListTag tagItem = this.tags.get(position);
	  holder.title.setText(tagItem.tagName);
	  
	  final List<AppTag> tagList = AppTagManager.getInstance().getTags();
	  
	  // Shown only when this section's title equals the search_app string and more than eight app
	  // tags exist. For example, nine tags shows it and eight hides it.
	  if (context.getResources().getString(R.string.search_app).equals(tagItem.tagName) && tagList.size() > 8) {
		  holder.moreButton.setVisibility(View.VISIBLE);
	  }
	  else {
		  holder.moreButton.setVisibility(View.GONE);
	  }
	  
	  holder.moreButton.setOnClickListener(new CategoryMoreClickListener(this));
	  if ((tagItem.tags != null) && (tagItem.tags.size() > 0))
	  {
	    // A new grid adapter is created on every bind. A null or empty tag list hides the grid.
	    holder.tagGrid.setAdapter(new CategoryTagAdapter(context, tagItem.tags, tagItem.searchType));
	    holder.tagGrid.setNumColumns(5);
	    holder.tagGrid.setVisibility(View.VISIBLE);
	  }
	  else
	  {
	    holder.tagGrid.setVisibility(View.GONE);
	  }
	  holder.title.setOnClickListener(new CategoryTitleClickListener(this));
	  return view;
  }
  
  /**
   * Same holder pattern as getCategoryView, but with layout_item_keytag, a TagAdapter and four
   * columns.
   */
  private View getKeywordView(int position, View view, ViewGroup viewgroup) {
	  
	  ViewHolder holder = null;
	  if (view == null)
	  {
		  holder = new ViewHolder();
		  view = this.inflater.inflate(R.layout.layout_item_keytag, null);
		  holder.title = ((TextView)view.findViewById(R.id.tv_category));
		  holder.moreButton = view.findViewById(R.id.ll_more);
		  holder.tagGrid = ((NestGridView)view.findViewById(R.id.gv_tag));
		  view.setTag(holder);
	  } 
	  else
	  {
		  holder = (ViewHolder)view.getTag();
	  }
	  
	  
	  final SearchListTag tagItem = this.tags.get(position);
	  holder.title.setText(tagItem.tagName);
	  holder.title.setVisibility(View.VISIBLE);
	  
	  final List<AppTag> tagList = AppTagManager.getInstance().getTags();
	  
	  if (context.getResources().getString(R.string.search_app).equals(tagItem.tagName) && tagList.size() > 8) {
		  holder.moreButton.setVisibility(View.VISIBLE);
	  }
	  else {
		  holder.moreButton.setVisibility(View.GONE);
		  // Hides the section title while the app tag list is empty; a later bind shows it again.
		  if (tagList.isEmpty()) {
			  holder.title.setVisibility(View.GONE);
		  }
	  }
		
	  holder.moreButton.setOnClickListener(new KeywordMoreClickListener(this));
	  if ((tagItem.tags != null) && (tagItem.tags.size() > 0))
	  {
	    holder.tagGrid.setAdapter(new TagAdapter(context, tagItem.tags, tagItem.searchType));
	    holder.tagGrid.setNumColumns(4);
	    holder.tagGrid.setVisibility(View.VISIBLE);
	  }
	  else
	  {
	    holder.tagGrid.setVisibility(View.GONE);
	  }
	  holder.title.setOnClickListener(new KeywordTitleClickListener(this));
	  return view;  
  }
  
	/**
	 * A null list counts as zero sections.
	 */
	public int getCount() {
		int j = 0;
		if (this.tags != null)
			j = this.tags.size();
		return j;
	}
	
	public Object getItem(int position) {
		return this.tags.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The enum ordinal is the view type, so reordering SearchType changes which layouts are
	 * shared.
	 */
	public int getItemViewType(int i) {
		SearchListTag tag = tags.get(i);
		return tag.searchType.ordinal();
	}
	
	public View getView(int position, View view, ViewGroup viewGroup) {
		return getTagView(position, view, viewGroup);
	}
	
	public int getViewTypeCount() {
		return viewTypes.size();
	}

	/**
	 * Click handler for the "more" button in category sections. It starts MoreAppTagActivity and logs
	 * no statistics, unlike KeywordMoreClickListener.
	 */
	static class CategoryMoreClickListener implements android.view.View.OnClickListener {
		final SearchTagAdapater adapter;

		CategoryMoreClickListener(SearchTagAdapater adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			MoreAppTagActivity.start(this.adapter.context);
		}

	}

	/**
	 * Title click handler for category sections. Its body is empty, so a click does nothing.
	 */
	static class CategoryTitleClickListener implements android.view.View.OnClickListener {
		final SearchTagAdapater adapter;

		CategoryTitleClickListener(SearchTagAdapater adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * Click handler for the "more" button in keyword sections. It opens MoreAppTagActivity and then
	 * records the click through StatisticsUtil.
	 */
	static class KeywordMoreClickListener implements android.view.View.OnClickListener
	{
	  final SearchTagAdapater adapter;

	  KeywordMoreClickListener(SearchTagAdapater adapter) {
		  this.adapter = adapter;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    MoreAppTagActivity.start(this.adapter.context);
	    StatisticsUtil.logMoreAppTagClick();
	  }
	}

	/**
	 * Title click handler for keyword sections. Its body is empty, so a click has no effect.
	 */
	static class KeywordTitleClickListener implements android.view.View.OnClickListener {
		final SearchTagAdapater adapter;

		KeywordTitleClickListener(SearchTagAdapater adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * The kinds of search section. Their ordinals serve as the adapter's view types, so their order
	 * and count matter.
	 */
	public enum SearchType
	{
	  FileCate,   KeyWord,   App;
	}

	/**
	 * Cached views of one search section, stored with setTag and used by both section layouts.
	 */
	static class ViewHolder
	{
	  View moreButton;
	  NestGridView tagGrid;
	  TextView title;
	}
}
