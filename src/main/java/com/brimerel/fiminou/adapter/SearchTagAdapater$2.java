/*
 * Title click handler for category sections. Its body is empty, so a click does nothing.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

class SearchTagAdapater$2 implements android.view.View.OnClickListener {
	final SearchTagAdapater adapter;

	SearchTagAdapater$2(SearchTagAdapater adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}

}
