/*
 * Supplies the analytics library with its event and advertisement server URLs, both read from
 * BuildConfig constants.
 */
package com.sylatec.library;

import org.alex.analytics.AnalyticsConfig;

public class ACB extends AnalyticsConfig {
    @Override
    public String getServerUrl() {
        return BuildConfig.ALEX_URL;
    }

    @Override
    public String getAdvertisementServerUrl() {
        return BuildConfig.ALEX_ADVERTISEMENT_URL;
    }
}
