/*
 * Event with no payload; subscribers react to its type alone.
 */
package com.brimerel.fiminou.event;

public class OcrCancelEvent {
    public OcrCancelEvent(){

    }
}
