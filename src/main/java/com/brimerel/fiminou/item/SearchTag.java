/*
 * Plain mutable key/value pair with public fields and no validation.
 */
package com.brimerel.fiminou.item;

public class SearchTag {
       public String key;
       public String value;
}
