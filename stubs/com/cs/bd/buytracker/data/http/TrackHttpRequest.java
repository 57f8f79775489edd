// Stand-in for the maker's attribution requests (com.cs.bd.buytracker.data.http.TrackHttpRequest):
// user info (api 0), activation (api 1) and events (api 2), sent to the attribution host.
package com.cs.bd.buytracker.data.http;

import android.content.Context;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.buytracker.data.BuyDataStorage;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.google.gson.JsonObject;

import java.io.IOException;

public class TrackHttpRequest {

    /** Told, per api type, when the device id is read and when a request starts. */
    public interface StateListener {
        void onFetchIdStart(int apiType);

        void onFetchIdFinish(int apiType);

        void onRequestStart(int apiType);
    }

    static final int API_USER_INFO = 0;
    static final int API_ACTIVATE = 1;
    static final int API_EVENT = 2;

    private final BuyDataStorage mStorage;
    private StateListener mStateListener;

    public TrackHttpRequest(BuyDataStorage storage) {
        mStorage = storage;
    }

    public void setStateListener(StateListener stateListener) {
        mStateListener = stateListener;
    }

    UserInfoResponse fetchUserInfo() throws IOException {
        return post(API_USER_INFO, "userinfo", body(API_USER_INFO), UserInfoResponse.class);
    }

    UserInfoResponse activateUser() throws IOException {
        return post(API_ACTIVATE, "activate", body(API_ACTIVATE), UserInfoResponse.class);
    }

    EventUpResponse upEvent(Event event) throws IOException {
        JsonObject body = body(API_EVENT);
        body.addProperty("event", event.getName());
        body.addProperty("eventTime", event.getEventTime());
        return post(API_EVENT, "event", body, EventUpResponse.class);
    }

    /** The common fields, plus the buy channel the user was attributed to, once known. */
    private JsonObject body(int apiType) {
        Context context = CoreBuyTracker.getInstance().getContext();
        if (mStateListener != null) {
            mStateListener.onFetchIdStart(apiType);
        }
        JsonObject body = BuyTrackerHttp.baseBody(context);
        if (mStateListener != null) {
            mStateListener.onFetchIdFinish(apiType);
        }
        UserInfo userInfo = mStorage.readUserInfo();
        if (userInfo != null && userInfo.getChannel() != null) {
            body.addProperty("buyChannel", userInfo.getChannel());
        }
        return body;
    }

    private <T> T post(int apiType, String api, JsonObject body, Class<T> answerType) throws IOException {
        if (mStateListener != null) {
            mStateListener.onRequestStart(apiType);
        }
        return BuyTrackerHttp.post(CoreBuyTracker.getInstance().getContext(), api, body, answerType);
    }
}
