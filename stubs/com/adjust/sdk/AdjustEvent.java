/*
 * Stand-in for the Adjust SDK's AdjustEvent (see Adjust): an event token.
 */
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
