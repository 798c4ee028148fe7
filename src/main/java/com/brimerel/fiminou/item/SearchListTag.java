/*
 * Groups key/value SearchTag entries under one name and SearchType; the tags list starts out
 * empty.
 */
package com.brimerel.fiminou.item;

import com.brimerel.fiminou.adapter.SearchTagAdapater;

import java.util.ArrayList;
import java.util.List;

public class SearchListTag {
    public String          tagName;
    public SearchTagAdapater.SearchType searchType;
    public List<SearchTag> tags = new ArrayList<SearchTag>();
}
