// Stand-in for GroMore's SDK entry (com.bytedance.msdk.api.v2.GMMediationAdSdk): no GroMore SDK is
// present; it keeps the config and user segment it is given.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {
    private static GMAdConfig sConfig;
    private static GMConfigUserInfoForSegment sUserInfo;

    private GMMediationAdSdk() {
    }

    public static void initialize(Context context, GMAdConfig config) {
        sConfig = config;
    }

    public static void setUserInfoForSegment(GMConfigUserInfoForSegment info) {
        sUserInfo = info;
    }
}
