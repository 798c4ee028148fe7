/*
 * Title click handler for keyword sections. Its body is empty, so a click has no effect.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

class SearchTagAdapater$4 implements android.view.View.OnClickListener {
	final SearchTagAdapater adapter;

	SearchTagAdapater$4(SearchTagAdapater adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}

}
