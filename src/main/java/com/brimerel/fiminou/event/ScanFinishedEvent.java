/*
 * Event with no payload; the list fragments reload their groups on receiving it.
 */
package com.brimerel.fiminou.event;

public class ScanFinishedEvent {

    public ScanFinishedEvent() {
    }
}
