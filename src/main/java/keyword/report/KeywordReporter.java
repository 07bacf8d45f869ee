/*
 * Sends keyword maps as analytics events while capping how many entries go out. putConfigTime
 * copies at most 5 entries into a caller's bundle, and sendKeywords sends at most 20, one event
 * per entry. Over the cap, entries under the priority keys go first. The rest then fill the
 * remaining slots in map iteration order, with the final slot picked at random. All sends pass
 * through report, which applies sampling when asked.
 */
package keyword.report;

import android.os.Bundle;

import app.device.SampleBucket;
import app.sdk.SdkInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bridevo.prefs.HttpConfigStore;

public class KeywordReporter {
    /**
     * Checked in this order by both capped paths; isPriorityKey keeps these keys out of the pool
     * of other entries.
     */
    private static final String[] PRIORITY_KEYS = new String[]{"", "competitor", "channel"};

    public KeywordReporter() {
    }

    /**
     * Picks a key suffix from the value's runtime type: String; Integer or Long; Float or Double;
     * Boolean; a List judged by its first element; or anything else.
     */
    private static String typeSuffix(Object value) {
        if (value instanceof String) {
            return "";
        } else if (!(value instanceof Integer) && !(value instanceof Long)) {
            if (!(value instanceof Float) && !(value instanceof Double)) {
                if (value instanceof Boolean) {
                    return "";
                } else if (value instanceof List && value != null) {
                    List list = (List) value;
                    return !list.isEmpty() && list.get(0) instanceof String ? "" : "";
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static void report(int eventId, Bundle bundle, boolean sampled) {
        // Unsampled reports are always sent; sampled ones are sent only when SampleBucket passes
        // for this context.
        if (!sampled || SampleBucket.isSampled(SdkInfo.getContext(), 40, 50, 100)) {
            SdkInfo.sendEvent("LokiSDK", eventId, bundle);
        }
    }

    public static void putConfigTime(Bundle bundle, String configTime) {
        // The config time is written even when the stored map is null or empty.
        bundle.putString("teltabex_utag_remote_config_time_s", configTime);
        Map keywords = HttpConfigStore.getMap(SdkInfo.getContext(), "loki_kws_pref");
        if (keywords != null && !keywords.isEmpty()) {
            // At or under the cap every entry is copied, so 3 entries give 3 keys. Values must be
            // Strings, since each one is cast before being stored.
            if (keywords.entrySet().size() <= 5) {
                String[] keys = new String[keywords.entrySet().size()];
                keywords.keySet().toArray(keys);

                for (int i = 0; i < keys.length; ++i) {
                    String key = keys[i];
                    bundle.putString("teltabex_utag_key_" + key + typeSuffix(keywords.get(key)), (String) keywords.get(key));
                }
            } else {
                int count = 0;

                // Priority keys that are present take slots first, and count records how many
                // slots they used.
                for (int i = 0; i < PRIORITY_KEYS.length; ++i) {
                    String key = PRIORITY_KEYS[i];
                    if (keywords.containsKey(key)) {
                        bundle.putString("teltabex_utag_key_" + key + typeSuffix(keywords.get(key)), (String) keywords.get(key));
                        ++count;
                    }
                }

                // For example, 8 entries including channel give count 1 and remaining 4. The first
                // three others go in iteration order, and the fourth is random among the rest.
                int remaining = 5 - count;
                List others = new LinkedList();
                Iterator iterator = keywords.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!isPriorityKey((String) entry.getKey())) {
                        others.add(entry.getKey());
                    }
                }

                // Remaining slots are filled in order; the last one is picked at random.
                for (int i = 0; i < remaining; ++i) {
                    String key;
                    int pick;
                    // True only on the final iteration, where remaining - i equals 1.
                    if (remaining - i < 2) {
                        // Math.random is in [0,1), so the index is between 0 and size - 1. Because
                        // the map has more entries than the cap, others always holds more keys
                        // than remaining, so neither get call runs out of range.
                        pick = (int) (Math.random() * others.size());
                        key = (String) others.get(pick);
                        bundle.putString("teltabex_utag_key_" + key + typeSuffix(keywords.get(key)), (String) keywords.get(key));
                        // Removing the key keeps any key from being picked twice.
                        others.remove(pick);
                    } else {
                        key = (String) others.get(0);
                        bundle.putString("teltabex_utag_key_" + key + typeSuffix(keywords.get(key)), (String) keywords.get(key));
                        others.remove(0);
                    }
                }
            }

        }
    }

    public static void sendKeywords(Map<String, String> keywords) {
        if (keywords != null && !keywords.isEmpty()) {
            // Same scheme as putConfigTime with a cap of 20, except each chosen entry is sent as
            // its own event.
            if (keywords.entrySet().size() <= 20) {
                String[] keys = new String[keywords.entrySet().size()];
                keywords.keySet().toArray(keys);

                for (int i = 0; i < keys.length; ++i) {
                    String key = keys[i];
                    KeywordReporter.KeywordSender.sendKeyword(key, keywords.get(key));
                }
            } else {
                int count = 0;

                for (int i = 0; i < PRIORITY_KEYS.length; ++i) {
                    String key = PRIORITY_KEYS[i];
                    if (keywords.containsKey(key)) {
                        KeywordReporter.KeywordSender.sendKeyword(key, keywords.get(key));
                        ++count;
                    }
                }

                // For example, 25 entries with no priority keys give remaining 20. The first 19 go
                // in iteration order, then one is chosen at random from the 6 left.
                int remaining = 20 - count;
                List others = new LinkedList();
                Iterator iterator = keywords.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (!isPriorityKey((String) entry.getKey())) {
                        others.add(entry.getKey());
                    }
                }

                // Remaining slots are filled in order; the last one is picked at random.
                for (int i = 0; i < remaining; ++i) {
                    String key;
                    int pick;
                    if (remaining - i < 2) {
                        pick = (int) (Math.random() * others.size());
                        key = (String) others.get(pick);
                        KeywordReporter.KeywordSender.sendKeyword(key, keywords.get(key));
                        others.remove(pick);
                    } else {
                        key = (String) others.get(0);
                        KeywordReporter.KeywordSender.sendKeyword(key, keywords.get(key));
                        others.remove(0);
                    }
                }

            }
        }
    }

    /**
     * Exact, case-sensitive match against the priority list.
     */
    private static boolean isPriorityKey(String key) {
        for (int i = 0; i < PRIORITY_KEYS.length; ++i) {
            String priorityKey = PRIORITY_KEYS[i];
            if (priorityKey.equals(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends one sampled event per key/value pair.
     */
    public static class KeywordSender {
        public static void sendKeyword(String key, String value) {
            Bundle bundle = new Bundle();
            bundle.putString("keywords_key_s", key);
            bundle.putString("keywords_value_s", value);
            KeywordReporter.report(84036725, bundle, true);
        }
    }

    /**
     * Sends a caller-built bundle through the same sampled path under a separate event id.
     */
    public static class ReportSender {
        public static void sendBundle(Bundle bundle) {
            KeywordReporter.report(84037493, bundle, true);
        }
    }
}
