package app.attribute;

import java.io.Serializable;

/** Attributes as the cloud sync hands them between processes. */
public final class Attributes {
    private Attributes() {
    }

    /**
     * Serializable so it can travel in a Bundle or Intent. Both fields are fixed at construction.
     */
    public static class ParcelableAttribute implements Serializable {
        public final String key;
        public final String value;

        public ParcelableAttribute(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
