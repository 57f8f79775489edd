// Stand-in for the maker's ad SDK entry (com.cs.bd.ad.AdSdkApi): keeps what the app sets up and
// reports the first key behaviour (an ad shown) of this install to the key-behaviour listener,
// once, as the SDK's self-activation. Ads themselves come from AdController's placeholders.
package com.cs.bd.ad;

import android.content.Context;
import android.util.Log;

import com.cs.bd.ad.manager.adcontrol.KeyBehaviorListener;
import com.cs.bd.ad.manager.adcontrol.KeyBehaviorType;
import com.cs.bd.ad.params.ClientParams;

public final class AdSdkApi {
    private static final String TAG = "AdSdkApi";
    private static final String PREFS = "ad_sdk";
    private static final String KEY_SELF_ACTIVATION = "self_activation";

    private static Context sContext;
    private static ClientParams sClientParams;
    private static boolean sTestServer;
    private static boolean sDebug;
    private static KeyBehaviorListener sKeyBehaviorListener;

    private AdSdkApi() {
    }

    public static void applicationOnCreate(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initSDK(Context context, String processName, String goId, String googleId,
                               String channel, ClientParams clientParams) {
        applicationOnCreate(context);
        sClientParams = clientParams;
        if (sDebug) {
            Log.d(TAG, "initSDK process=" + processName + " channel=" + channel);
        }
    }

    public static void setTestServer(boolean testServer) {
        sTestServer = testServer;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setClientParams(Context context, ClientParams clientParams) {
        sClientParams = clientParams;
    }

    public static void setKeyBehaviorListener(Context context, KeyBehaviorListener listener) {
        sKeyBehaviorListener = listener;
    }

    /** Called by the ad display; the listener hears the first key behaviour of the install only. */
    public static void onKeyBehavior(Context context, KeyBehaviorType type) {
        KeyBehaviorListener listener = sKeyBehaviorListener;
        if (listener == null) {
            return;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_SELF_ACTIVATION, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_SELF_ACTIVATION, true).apply();
        listener.onSelfActivation(type);
    }
}
