/*
 * Callback for a tap on a viewer page, given the tapped view and its page index.
 */
package com.brimerel.fiminou.adapter;

import android.view.View;

public interface ViewLargeAdapter$OnViewTapListener {
    void onViewTap(View view, int position);
}
