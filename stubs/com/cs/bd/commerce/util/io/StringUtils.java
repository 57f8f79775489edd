// Stand-in for the maker's string helper (com.cs.bd.commerce.util.io.StringUtils).
package com.cs.bd.commerce.util.io;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    /** Upper case, locale-neutral; null stays null. */
    public static String toUpperCase(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }
}
