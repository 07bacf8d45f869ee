/*
 * Stand-in for the Shumeng device-id SDK (cn.shuzilm.core), which is not part of this program.
 * The callback through which the stand-in's Main hands a result back, as JSON text.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String result);
}
