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

    /**
     * Records the size of a request body written to the given url
     */
    void recordRequestSize(String url, long size);
}
