/*
 * The outcome of the last search, kept by MiscUtils for the result screens. Flags 1 means the
 * results are ready; the results are in the order the result list shows them.
 */
package com.brimerel.fiminou.search;

import java.util.List;

public class SearchResultContent {
    private int searchFlags;
    private List<SearchResult> results;

    public SearchResultContent(int searchFlags, List<SearchResult> results) {
        this.searchFlags = searchFlags;
        this.results = results;
    }

    public int getSearchFlags() {
        return searchFlags;
    }

    public List<SearchResult> getResults() {
        return results;
    }
}
