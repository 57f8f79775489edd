// Stand-in for the maker's buy-tracker argument checks (com.cs.bd.buytracker.util.Preconditions).
package com.cs.bd.buytracker.util;

public final class Preconditions {
    private Preconditions() {
    }

    /** The reference itself; a NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** An IllegalArgumentException with the message when the expression is false. */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
