/*
 * Event carrying a search keyword, set at construction and read through getKeyword.
 */
package com.brimerel.fiminou.event;

public class SearchTriggerEvent {
    String keyword;

    public SearchTriggerEvent(String keyword){
        this.keyword = keyword;
    }

    public String getKeyword(){
        return keyword;
    }
}
