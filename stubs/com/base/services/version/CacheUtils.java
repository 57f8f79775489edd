package com.base.services.version;

/** Stand-in for the maker's version-service cache switch: whether VersionApi may answer from its cache. */
public final class CacheUtils {
    private static volatile boolean sOpen;

    private CacheUtils() {
    }

    public static void openCache(boolean open) {
        sOpen = open;
    }

    static boolean isOpen() {
        return sOpen;
    }
}
