/*
 * Receives the Metrics of each finished request that was not cancelled.
 */
package org.garrobex;

/**
 * 性能参数
 *
 */
public interface MetricsCallback {

    void onMetrics(Metrics metrics);
}
