/*
 * Empty event type; it signals only through its class.
 */
package com.brimerel.fiminou.event;

public class ScanConfigEvent {
}
