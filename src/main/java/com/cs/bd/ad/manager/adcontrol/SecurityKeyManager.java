/*
 * Makes a security key available and announces it through a shared LiveData. loadSecurityKey sets
 * the stored token at once when both token and user id are already saved. Otherwise it starts a
 * single SecurityKeyRequest, guarded by sIsLoading. On success it posts the token to the LiveData
 * through MainHandler and saves both values with ClientParams.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cs.bd.ad.params.ClientParams;

/**
 * <br>Class: 穿山甲安全秘钥管理类
 * <br>Description:
 * 功能描述: 穿山甲安全秘钥管理类
 */
@Deprecated
public class SecurityKeyManager {
    public static final String TAG = "Ad_SDK_tt";
    private static boolean sIsLoading = false;
    private static MutableLiveData<Object> sSecurityKeyLiveData = new MutableLiveData<>();

    /**
     * 获取穿山甲安全密钥通知单发器
     */
    public static LiveData<Object> getSecurityKeyLiveData() {
        return sSecurityKeyLiveData;
    }

    /**
     * 请求穿山甲平台授权过的安全密钥并保存到偏好设置
     * @param context application上下文
     */
    public static void loadSecurityKey(final Context context) {
        String token = ClientParams.getTTSecurityKey(context);
        String userId = ClientParams.getTTUserId(context);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            // setValue is called directly here, so this shortcut needs the caller to be on the
            // main thread.
            sSecurityKeyLiveData.setValue(token);
            return;
        }

        // Callers that arrive during a load do nothing more and get the result through the
        // LiveData.
        if (sIsLoading) return;
        sIsLoading = true;

        SecurityKeyRequest securityKeyRequest = new SecurityKeyRequest(context);
        securityKeyRequest.request(new SecurityKeyRequest.LoadCallBack() {
            @Override
            public void onFail() {
                sIsLoading = false;
            }

            @Override
            public void onSuccess(String ttUserId, String token) {
                sIsLoading = false;
                // The value is set inside the task posted through MainHandler because
                // LiveData.setValue must run on the main thread.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sSecurityKeyLiveData.setValue(token);
                    }
                });
                // Once saved, later calls take the shortcut at the top and make no request.
                ClientParams.saveSecurityKey(context, ttUserId, token);
            }
        });
    }
}
