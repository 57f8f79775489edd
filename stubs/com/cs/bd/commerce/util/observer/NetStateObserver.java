// Stand-in for the maker's network watcher (com.cs.bd.commerce.util.observer.NetStateObserver): tells
// listeners when the network comes or goes (connectivity broadcasts).
package com.cs.bd.commerce.util.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cs.bd.commerce.util.Machine;

import java.util.ArrayList;
import java.util.List;

/** The receiver is registered while at least one listener is. */
public final class NetStateObserver {

    public interface OnNetStateChangeListener {
        void onNetStateChanged(boolean networkAvailable);

        void onWifiStateChanged(boolean wifiOn);
    }

    private static NetStateObserver sInstance;
    private final Context mContext;
    private final List<OnNetStateChangeListener> mListeners = new ArrayList<>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean available = Machine.isNetworkOK(context);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            for (OnNetStateChangeListener listener : snapshot()) {
                listener.onNetStateChanged(available);
                listener.onWifiStateChanged(wifi);
            }
        }
    };

    private NetStateObserver(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NetStateObserver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetStateObserver(context);
        }
        return sInstance;
    }

    public synchronized void registerListener(OnNetStateChangeListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (mListeners.size() == 1) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterListener(OnNetStateChangeListener listener) {
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private synchronized List<OnNetStateChangeListener> snapshot() {
        return new ArrayList<>(mListeners);
    }
}
