/*
 * The kinds of search section. Their ordinals serve as the adapter's view types, so their order
 * and count matter.
 */
package com.brimerel.fiminou.adapter;

public  enum  SearchTagAdapater$SearchType
{
  FileCate,   KeyWord,   App;
}
