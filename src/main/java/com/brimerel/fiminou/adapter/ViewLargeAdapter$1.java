/*
 * Per-page tap handler that forwards the tapped view and the page index to the adapter's listener.
 * It does nothing when no listener was given.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

class ViewLargeAdapter$1 implements View.OnClickListener {
    final ViewLargeAdapter adapter;
    final int position;

    ViewLargeAdapter$1(ViewLargeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if(this.adapter.tapListener != null) {
            this.adapter.tapListener.onViewTap(view, this.position);
        }

    }
}
