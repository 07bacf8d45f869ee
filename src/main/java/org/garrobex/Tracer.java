package org.garrobex;

/**
 * Tracer of http requests.
 */
public interface Tracer {

    /**
     * Handle http trace
     */
    void trace(String name, long time);

    /**
     * Called before a request is retried
     */
    void retry();
}
