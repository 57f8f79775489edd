/*
 * Requests the security key through AdSdkRequestDataUtils and reports it to a LoadCallBack. A
 * reply counts as success only when it is non-empty, result.status is 1, and both security_key and
 * master_account are non-empty. Every other outcome, including both exception callbacks and parse
 * errors, goes through retry, which calls request again on the same instance. With retryTime
 * starting at 2, that allows up to three attempts before onFail.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.http.AdSdkRequestDataUtils;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.StringUtils;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * <br>Class: 穿山甲sdk安全秘钥请求类
 * <br>Description:
 * 功能描述: 穿山甲sdk安全秘钥请求类
 */
@Deprecated
class SecurityKeyRequest {
    public interface LoadCallBack {
        void onFail();
        void onSuccess(String ttUserId, String token);
    }

    private final Context context;
    /**
     * The retry budget is kept per instance, and SecurityKeyManager creates a new instance for
     * each load, so each load gets a fresh budget.
     */
    private int retryTime = 2;

    public SecurityKeyRequest(Context context) {
        this.context = context;
    }

    /**
     * 请求穿山甲安全秘钥
     * @param loadCallBack 请求安全秘钥回调函数
     */
    public void request(final LoadCallBack loadCallBack) {
        if (LogUtils.isShowLog()) {
            LogUtils.d("Ad_SDK_behavior", " 请求穿山甲广告平台安全密钥");
        }
        AdSdkRequestDataUtils.requestSecurityKey(context, new IConnectListener() {
            @Override
            public void onStart(THttpRequest httpRequest) {

            }

            @Override
            public void onFinish(THttpRequest httpRequest, IResponse response) {
                String responseStr = StringUtils.toString(response.getResponse());
                if (TextUtils.isEmpty(responseStr)) {
                    retry();
                    return;
                }
                if (LogUtils.isShowLog()) {
                    // the response carries the security key, so only its length is logged
                    LogUtils.d("Ad_SDK_behavior", "loadSecurityKey json length :" + responseStr.length());
                }
                try {
                    JSONObject json = new JSONObject(StringUtils.toString(response.getResponse()));
                    // A missing "result" gives status -1 and a retry. A "result" without "status"
                    // makes getInt throw, and the catch below retries.
                    JSONObject resultJson = json.has("result") ? json.getJSONObject("result") : null;
                    int status = resultJson == null ? -1 : resultJson.getInt("status");
                    if (status == 1) { // success
                        // The key and account are read from the top-level object, not from
                        // "result".
                        String token = json.optString("security_key", "");
                        String userId = json.optString("master_account", "");
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
                            // The user id is passed first and the token second, matching
                            // onSuccess(ttUserId, token).
                            loadCallBack.onSuccess(userId, token);
                        } else retry();
                    } else retry();
                } catch (Exception e) {
                    e.printStackTrace();
                    retry();
                }
            }

            @Override
            public void onException(THttpRequest httpRequest, int errorCode) {
                // Both exception overloads retry first and then log the error code.
                retry();
                if (LogUtils.isShowLog()) {
                    LogUtils.d("Ad_SDK_behavior", "loadSecurityKey onException :" + errorCode);
                }
            }

            @Override
            public void onException(THttpRequest httpRequest, HttpResponse httpResponse, int errorCode) {
                retry();
                if (LogUtils.isShowLog()) {
                    LogUtils.d("Ad_SDK_behavior", "loadSecurityKey onException :" + errorCode);
                }
            }

            // Same counting as the ecpm request: the count drops after each re-request, and once
            // it reaches 0 the next failure calls onFail.
            private void retry() {
                if (retryTime > 0) {
                    request(loadCallBack);
                    retryTime--;
                } else {
                    loadCallBack.onFail();
                }
            }
        });
    }
}
