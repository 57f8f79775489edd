// Stand-in for the maker's buy-tracker data store (com.cs.bd.buytracker.data.BuyDataStorage): user
// info, audit info, the pending day-2 retention event and two flags, kept as JSON in LocalSP.
package com.cs.bd.buytracker.data;

import android.content.SharedPreferences;

import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.sp.LocalSP;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Each save tells the data listener what changed, on the caller's thread. Reads need the tracker's
 * init (LocalSP takes its context from CoreBuyTracker).
 */
public class BuyDataStorage {

    public interface IDataChangeListener {
        void onUserInfoChanged();

        void onSecRetainChanged();

        void onAuditInfoChanged();
    }

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_AUDIT_INFO = "audit_info";
    private static final String KEY_SEC_RETAIN_EVENT = "sec_retain_event";
    private static final String KEY_AGREE_PRIVACY = "is_agree_privacy";
    private static final String KEY_UP_19 = "had_up_19";

    private final Gson mGson = new Gson();
    private IDataChangeListener mListener;

    public void setDataListener(IDataChangeListener listener) {
        mListener = listener;
    }

    public UserInfo readUserInfo() {
        return read(KEY_USER_INFO, UserInfo.class);
    }

    public void saveUserInfo(UserInfo userInfo) {
        write(KEY_USER_INFO, userInfo);
        if (mListener != null) {
            mListener.onUserInfoChanged();
        }
    }

    public void setIsAgreePrivacy() {
        LocalSP.get().edit().putBoolean(KEY_AGREE_PRIVACY, true).apply();
    }

    public boolean isAgreePrivacy() {
        return LocalSP.get().getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public AuditInfo readAuditInfo() {
        return read(KEY_AUDIT_INFO, AuditInfo.class);
    }

    public void saveAuditInfo(AuditInfo auditInfo) {
        write(KEY_AUDIT_INFO, auditInfo);
        if (mListener != null) {
            mListener.onAuditInfoChanged();
        }
    }

    public void saveSecRetainEvent(Event event) {
        write(KEY_SEC_RETAIN_EVENT, event);
        if (mListener != null) {
            mListener.onSecRetainChanged();
        }
    }

    public Event readSecRetainEvent() {
        return read(KEY_SEC_RETAIN_EVENT, Event.class);
    }

    public void clearSecRetainEvent() {
        LocalSP.get().edit().remove(KEY_SEC_RETAIN_EVENT).apply();
    }

    public boolean hadUp19() {
        return LocalSP.get().getBoolean(KEY_UP_19, false);
    }

    public void set19Uped() {
        LocalSP.get().edit().putBoolean(KEY_UP_19, true).apply();
    }

    private <T> T read(String key, Class<T> type) {
        String json = LocalSP.get().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** commit, so that a read right after the save (the listener's) sees the value. */
    private void write(String key, Object value) {
        SharedPreferences.Editor editor = LocalSP.get().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, mGson.toJson(value));
        }
        editor.commit();
    }
}
