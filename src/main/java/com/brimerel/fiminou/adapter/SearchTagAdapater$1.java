/*
 * Click handler for the "more" button in category sections. It starts MoreAppTagActivity and logs
 * no statistics, unlike $3.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

import com.brimerel.fiminou.activity.MoreAppTagActivity;

class SearchTagAdapater$1 implements android.view.View.OnClickListener {
	final SearchTagAdapater adapter;

	SearchTagAdapater$1(SearchTagAdapater adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		MoreAppTagActivity.start(this.adapter.context);
	}

}
