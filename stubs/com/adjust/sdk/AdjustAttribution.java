/*
 * Stand-in for the Adjust SDK's AdjustAttribution (see Adjust): the fields this program reads.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String campaign;
    public String adid;
}
