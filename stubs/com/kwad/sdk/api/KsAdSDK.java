// Stand-in for Kuaishou's SDK entry (com.kwad.sdk.api.KsAdSDK): no Kuaishou SDK is present; it
// keeps the config it is given.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static SdkConfig sConfig;

    private KsAdSDK() {
    }

    public static boolean init(Context context, SdkConfig config) {
        sConfig = config;
        return true;
    }
}
