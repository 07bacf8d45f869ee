/*
 * Stand-in for the Shumeng device-id SDK (cn.shuzilm.core), which is not part of this program.
 * This program only loads the class by name (Class.forName) to initialise it early, so it has
 * no members.
 */
package cn.shuzilm.core;

public final class DUHelper {
    private DUHelper() {
    }
}
