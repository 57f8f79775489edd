// Stand-in for Tencent GDT's SDK entry (com.qq.e.comm.managers.GDTAdSdk): no GDT SDK is present; it
// keeps the app id it is given.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static String sAppId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
