/*
 * Gives the current wall-clock time in whole Unix seconds, dropping the milliseconds.
 */
package com.c.upload;

public class TimeUtil {

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

}
