package common.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Regions the SDK treats apart: the countries where the GDPR's consent rules apply.
 */
public final class RegionUtils {

    /** The EU, the other EEA countries (IS, LI, NO), the UK and Switzerland. */
    private static final Set<String> EUROPE = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR",
            "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
            "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"));

    private RegionUtils() {
    }

    /** True for a country code (any case) of {@link #EUROPE}; false for null or others. */
    public static boolean isEuropeCountry(String countryCode) {
        // Trims and upper-cases with Locale.US, so " gb " matches and the locale can't change the
        // letters; "" gives false.
        return countryCode != null && EUROPE.contains(countryCode.trim().toUpperCase(Locale.US));
    }
}
