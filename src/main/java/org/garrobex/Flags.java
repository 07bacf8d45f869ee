package org.garrobex;

public class Flags {

    /**
     * Default flags
     */
    public static final Flags DEFAULT = Flags.defaults();

    private long bits;

    private Flags(long bits) {
        this.bits = bits;
    }

    /**
     * Create an empty flag
     */
    public static Flags empty() {
        return new Flags(0);
    }

    /**
     * Create default flag
     */
    public static Flags defaults() {
        return Flags.empty();
    }

    /**
     * Add flag
     */
    public Flags addFlag(int flag) {
        // Bits are ORed in, so adding the same flag twice is harmless; this mutates and returns
        // the same instance.
        bits |= flag;
        return this;
    }

    /**
     * Check whether the flag contains some bit
     */
    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set; a flag of 0 always matches.
        return (bits & flag) == flag;
    }
}
