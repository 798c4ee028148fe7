/*
 * One part of a search outcome: the matched items of one kind (getType gives their class, e.g.
 * FileGroupItem) and a Bundle of extras. SearchActivity puts the category label under "type";
 * the result screens show it and hand the Bundle on to ViewLargeActivity.
 */
package com.brimerel.fiminou.search;

import android.os.Bundle;

import java.util.List;

public class SearchResult {
    private Class<?> type;
    private List items;
    private Bundle bundle;

    public SearchResult(Class<?> type, List items, Bundle bundle) {
        this.type = type;
        this.items = items;
        this.bundle = bundle;
    }

    public Class<?> getType() {
        return type;
    }

    public List getItems() {
        return items;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
