/*
 * Stand-in for the Adjust SDK's attribution callback (see Adjust).
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
