/*
 * Sends one key-action event to the server and reports the result through a Callback. startRequest
 * builds a JSON body with product key, device header and user info (including the account id given
 * to the constructor), encrypts it with the buy-channel Des, signs it, and queues a POST on
 * AdvertHttpAdapter. Results arrive through the IConnectListener methods: a response "status" of 1
 * calls onSuccess, and any other status, unparsable body or network exception calls onError. The
 * callback is kept per instance, so a second startRequest on the same object replaces the first
 * callback.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.http.AdvertHttpAdapter;
import com.cs.bd.ad.http.AdvertJsonOperator;
import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.AppUtils;
import com.cs.bd.utils.DomainHelper;
import com.cs.bd.utils.StringUtils;
import com.cs.bd.utils.SystemUtils;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键行为事件上传
 *
 */
public class KeyBehaviorEventHttp implements IConnectListener {
    private Callback mCallback = null;
    private static final String LOG_TAG = "Ad_SDK_behavior";
    // 广告账号ID
    private final String accountId;

    public KeyBehaviorEventHttp(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns null unless READ_PHONE_STATE is granted and the SDK level is at most P (28);
     * exceptions from the telephony call are swallowed and also give null.
     */
    public static String getSystemIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String mDeviceId = null;
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                try {
                    mDeviceId = mTelephonyMgr.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mDeviceId;
    }

    public void startRequest(Context context, Callback callback) {
        mCallback = callback;

        DomainHelper domainHelper = DomainHelper.getInstance(context);
        // Host is "anvrf." prefixed to the configured domain; requestTime is the current time in
        // milliseconds.
        String host = domainHelper.getSchema() + "://anvrf." + domainHelper.getHost();
        String url = host + "/ISO1818005?" + "requestTime=" + System.currentTimeMillis();

        LogUtils.d(LOG_TAG, "上传url " + url);

        Des des = Des.get(Des.Which.BuyChannel, context);

        try {
            THttpRequest request = new THttpRequest(url, this);
            JSONObject requestData = new JSONObject();
            // A JSONException here is only logged, so the partly built body is still encrypted and
            // sent.
            try {
                String prodkey = AdSdkRequestHeader.getOnlineAdRequestParameKey().get("prodKey");
                requestData.put("prodKey", prodkey);

                JSONObject phead = new JSONObject();
                phead.put("cversion", "" + AppUtils.getAppVersionCode(context, context.getPackageName()));
                phead.put("country", StringUtils.toUpperCase(SystemUtils.getLocal(context)));
                phead.put("lang", StringUtils.toLowerCase(SystemUtils.getLanguage(context)));
                phead.put("pkgName", context.getPackageName());
                phead.put("platform", "ANDROID");
                phead.put("androidid", SystemUtils.getAndroidId(context));
                phead.put("model", Build.MODEL);
                phead.put("system", Build.VERSION.RELEASE);
                // org.json removes a key when put with null, so ua, oaid and the null user fields
                // (and imei when unavailable) are left out of the body.
                phead.put("ua", null);
                phead.put("oaid", null);
                phead.put("imei", getSystemIMEI(context));

                JSONObject userInfo = new JSONObject();
                ClientParams cp = ClientParams.getFromLocal(context);
                String userChannel = cp.getBuyChannel();
                userInfo.put("userFrom", 1);
                userInfo.put("channel", userChannel);
                userInfo.put("campaign", null);
                userInfo.put("accountId", accountId);
                userInfo.put("aidName", null);
                userInfo.put("aid", null);

                requestData.put("userInfo", userInfo);
                requestData.put("phead", phead);
                requestData.put("type", "keyAction");
                requestData.put("eventTime", System.currentTimeMillis());
                // Replaces the prodKey put earlier, so the product's ad request key is the value
                // sent.
                requestData.put("prodKey", AdSdkManager.getInstance().getProduct().getAdRequestProductKey());
            } catch (JSONException e) {
                LogUtils.e(LOG_TAG, "Exception = " + Log.getStackTraceString(e));
            }

            String string = requestData.toString();

            // The body is encrypted, but the signature below is computed from the plain JSON text.
            String postData = des.encrypt(string);
            LogUtils.d(LOG_TAG, "postData = " + string);
            LogUtils.d(LOG_TAG, "encrypt postData = " + postData);
            request.setPostData(postData.getBytes());// 使用post数据传递参数

            String signature = Signature.getSignature(url, 1, requestData.toString());
            request.addHeader("X-Signature", signature);

            request.addHeader("Content-Type", "application/json");
            request.setProtocol(1);// POST
            request.setTimeoutValue(15 * 1000);// 设置请求超时
            request.setRequestPriority(10);// 设置为10的优先级

            // Responses are decrypted with the same Des before onFinish receives them.
            request.setOperator(new AdvertJsonOperator(false).decrypt(des));
            AdvertHttpAdapter.getInstance(context).addTask(request, true);
        } catch (URISyntaxException e) {
            LogUtils.e(LOG_TAG, "Exception = " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStart(THttpRequest request) {
    }

    @Override
    public void onFinish(THttpRequest request, IResponse response) {
        // Expects JSON text; only the "status" field decides the outcome, and a missing status
        // counts as 0, meaning failure.
        String requestRes = StringUtils.toString(response.getResponse());
        LogUtils.d(LOG_TAG, "上传回调:" + requestRes);
        try {
            JSONObject jsonObject = new JSONObject(requestRes);
            int status = jsonObject.optInt("status", 0);
            int responseCode = jsonObject.optInt("code", 0);
            if (status == 1) {
                mCallback.onSuccess();
            } else {
                mCallback.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onError();
        }
    }

    @Override
    public void onException(THttpRequest request, int reason) {
        // Unlike onFinish, this checks for a missing callback before reporting the error.
        LogUtils.e(LOG_TAG, "AbTestHttpHandler onException reason=" + reason);
        if (mCallback != null) {
            mCallback.onError();
        }
    }

    @Override
    public void onException(THttpRequest request, HttpResponse response, int reason) {
        // Both exception variants share one path and ignore the HTTP response.
        onException(request, reason);
    }

    /**
     * Exactly one of the two methods is called per finished or failed request.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }
}
