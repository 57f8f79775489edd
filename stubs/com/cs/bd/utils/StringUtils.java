// Stand-in for the maker's string helper (com.cs.bd.utils.StringUtils): the called member only.
package com.cs.bd.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /** The object's text, "" for null. */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
