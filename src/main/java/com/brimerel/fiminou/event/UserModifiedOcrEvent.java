/*
 * Event carrying a text string, set at construction and read through getText.
 */
package com.brimerel.fiminou.event;

public class UserModifiedOcrEvent {
    String text;

    public UserModifiedOcrEvent(String text){
        this.text = text;
    }

    public String getText(){
        return text;
    }
}
