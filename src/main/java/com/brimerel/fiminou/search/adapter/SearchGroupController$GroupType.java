/*
 * Row kinds a search list can show; their ordinals key SearchAdapter's controller map.
 */
package com.brimerel.fiminou.search.adapter;

public enum SearchGroupController$GroupType {
    SinglePicture,
    MultiPicture,
    Other,
}
