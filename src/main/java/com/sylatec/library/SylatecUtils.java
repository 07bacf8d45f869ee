/*
 * Returns the country code MccUtils reports for the SDK context.
 */
package com.sylatec.library;

import app.sdk.SdkInfo;
import common.util.MccUtils;

public class SylatecUtils {

    public static String getMccCountryCode() {
        return MccUtils.getCountryCode(SdkInfo.getContext());
    }

}
