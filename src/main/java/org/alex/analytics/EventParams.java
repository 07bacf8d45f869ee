package org.alex.analytics;

/**
 * Names of event parameters that every event may carry. The SDK collects the values of this class's
 * public static String fields whose names start with EVENT_PARAM; it declares none of its own.
 */
public final class EventParams {

    /**
     * Private constructor: only static fields belong here.
     */
    private EventParams() {
    }
}
