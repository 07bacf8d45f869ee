/*
 * Supplies the three collector endpoint addresses that EndpointConfig asks for: one for user info,
 * and one each for stable and dynamic device data.
 */
package com.sylatec.library;

import org.odin.EndpointConfig;

public class OCB extends EndpointConfig {
    @Override
    public String getUserInfoUrl() {
        return "https://collector.example/v4/u/w";
    }

    @Override
    public String getDeviceStableUrl() {
        return "https://collector.example/v4/ds/w";
    }

    @Override
    public String getDeviceDynamicUrl() {
        return "https://collector.example/v4/dd/w";
    }
}
