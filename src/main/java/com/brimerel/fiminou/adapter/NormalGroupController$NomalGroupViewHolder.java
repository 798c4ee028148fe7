/*
 * Caches the views of one group card, looked up once when the holder is created, so bindItem can
 * fill them without searching the view tree again.
 */
package com.brimerel.fiminou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.docseprate.cz.R;

public class NormalGroupController$NomalGroupViewHolder extends
		RecyclerView.ViewHolder {
	ImageView appIcon;
	/**
	 * Holds one NormalCategoryView per file. bindItem adds or removes children on each bind, so
	 * they persist across reuse.
	 */
	LinearLayout contentContainer;
	TextView count;
	View editLayout;
	TextView title;
	ImageView editIcon;
	TextView dateText;

	public NormalGroupController$NomalGroupViewHolder(View itemView) {
		super(itemView);

		this.appIcon = ((ImageView) itemView.findViewById(R.id.app_icon));
		title = (TextView) itemView.findViewById(R.id.title);
		editLayout = itemView.findViewById(R.id.ll_edit);
		count = (TextView) itemView.findViewById(R.id.count);
		editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
		this.contentContainer = ((LinearLayout) itemView
				.findViewById(R.id.content_container));
		this.dateText = ((TextView) itemView.findViewById(R.id.tv_date));
	}
}
