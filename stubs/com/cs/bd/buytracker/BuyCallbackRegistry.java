// Stand-in for the maker's buy-tracker callback list (com.cs.bd.buytracker.BuyCallbackRegistry).
package com.cs.bd.buytracker;

import android.os.Handler;
import android.os.Looper;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered callbacks. notifyListeners hands a UserInfo to onBuyInfo and an AuditInfo to
 * onAuditInfo, on the main thread. When sticky, the last values (setCurParams or the last notify)
 * are handed to each callback as it registers.
 */
public final class BuyCallbackRegistry {
    private final boolean mSticky;
    private final List<BuyCallback> mCallbacks = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Object[] mCurParams;

    public BuyCallbackRegistry(boolean sticky) {
        mSticky = sticky;
    }

    public synchronized void setCurParams(Object[] params) {
        mCurParams = params;
    }

    public void register(BuyCallback callback) {
        Object[] params;
        synchronized (this) {
            if (mCallbacks.contains(callback)) {
                return;
            }
            mCallbacks.add(callback);
            params = mSticky ? mCurParams : null;
        }
        if (params != null) {
            mMainHandler.post(() -> {
                for (Object param : params) {
                    dispatch(callback, param);
                }
            });
        }
    }

    public synchronized void unregister(BuyCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyListeners(Object... params) {
        List<BuyCallback> callbacks;
        synchronized (this) {
            if (mSticky) {
                mCurParams = merge(mCurParams, params);
            }
            callbacks = new ArrayList<>(mCallbacks);
        }
        mMainHandler.post(() -> {
            for (BuyCallback callback : callbacks) {
                for (Object param : params) {
                    dispatch(callback, param);
                }
            }
        });
    }

    /** The last value of each kind: a new UserInfo replaces the old one, likewise an AuditInfo. */
    private static Object[] merge(Object[] old, Object[] params) {
        List<Object> result = new ArrayList<>();
        for (Object param : params) {
            if (param != null) {
                result.add(param);
            }
        }
        if (old != null) {
            for (Object o : old) {
                boolean replaced = false;
                for (Object param : result) {
                    if (param.getClass() == o.getClass()) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    result.add(o);
                }
            }
        }
        return result.toArray();
    }

    private static void dispatch(BuyCallback callback, Object param) {
        if (param instanceof UserInfo) {
            callback.onBuyInfo((UserInfo) param);
        } else if (param instanceof AuditInfo) {
            callback.onAuditInfo((AuditInfo) param);
        }
    }
}
