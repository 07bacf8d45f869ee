package com.sylatec.library.util;

import java.util.Currency;

/**
 * Checks a purchase's currency code: valid when it is an ISO 4217 code.
 */
public class CurrencyTypeCheckUtils {
    public static boolean isValidCurrencyType(String currencyType) {
        try {
            // The null check comes first because getInstance throws on null; unknown codes,
            // lower-case ones included, throw IllegalArgumentException.
            return currencyType != null && Currency.getInstance(currencyType) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
