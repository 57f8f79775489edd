/*
 * Sends one encrypted POST to the URoi domain and turns the reply into a URoiBean for a Callback.
 * startRequest stores the callback and builds a JSON body with the product key and a device
 * header. It encrypts the body with the URoi Des, signs the plain text, and queues the request on
 * AdvertHttpAdapter. The response operator decrypts with the same Des, so onFinish parses plain
 * JSON. A parse failure goes to onException with the bean's errorCode, so the callback gets either
 * onSuccess with the bean and raw text, or onError. Each instance holds one callback, and a new
 * startRequest replaces it.
 */
package com.cs.bd.ad.uroi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cs.bd.ad.http.AdSdkRequestHeader;
import com.cs.bd.ad.http.AdvertHttpAdapter;
import com.cs.bd.ad.http.AdvertJsonOperator;
import com.cs.bd.ad.http.decrypt.Des;
import com.cs.bd.ad.http.signature.Signature;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.AppUtils;
import com.cs.bd.utils.StringUtils;
import com.cs.bd.utils.SystemUtils;
import com.cs.utils.net.IConnectListener;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class URoiHttp implements IConnectListener {
    private static final String LOG_TAG = "Ad_SDK" + "_URoiStatistics";
    private Callback mCallback = null;
    
    public void startRequest(Context context, Callback callback) {
        mCallback = callback;
        final String host = AdSdkManager.getInstance().mProduct.getURoiDomain();
        // requestTime makes each URL unique, and the signature below covers this full URL.
        String url = host + "/ISO1817001?requestTime=" + System.currentTimeMillis();
        Des des = Des.get(Des.Which.URoi, context);
        try {
            THttpRequest httpRequest = new THttpRequest(url, this);
            JSONObject json = new JSONObject();
            try {
                json.put("prodKey", AdSdkRequestHeader.getOnlineAdRequestParameKey().get("prodKey"));

                JSONObject phead = new JSONObject();
                phead.put("cversion", "" +AppUtils.getAppVersionCode(context, context.getPackageName()));
                phead.put("country", StringUtils.toUpperCase(SystemUtils.getLocal(context)));
                phead.put("lang", StringUtils.toLowerCase(SystemUtils.getLanguage(context)));
                phead.put("pkgName", context.getPackageName());
                phead.put("platform", "ANDROID");
                phead.put("androidid", SystemUtils.getAndroidId(context));
                phead.put("model", Build.MODEL);
                phead.put("system", Build.VERSION.RELEASE);

                json.put("phead", phead);
            } catch (JSONException e) {
                LogUtils.e(LOG_TAG, "Exception = " + Log.getStackTraceString(e));
            }
            String postData = json.toString();
            String encrypt = des.encrypt(postData);
            LogUtils.d(LOG_TAG, "postData = " + postData);
            LogUtils.d(LOG_TAG, "encrypt postData = " + encrypt);
            httpRequest.setPostData(encrypt.getBytes());
            // The signature is computed over the plain postData, not over the encrypted bytes
            // actually sent.
            httpRequest.addHeader("X-Signature", Signature.getSignature(url, 1, postData));
            httpRequest.addHeader("Content-Type", "application/json");
            httpRequest.setProtocol(1);
            httpRequest.setTimeoutValue(15000); // 15 seconds
            httpRequest.setRequestPriority(10);
            // The operator decrypts the reply with the same Des instance before onFinish runs.
            httpRequest.setOperator(new AdvertJsonOperator(false).decrypt(des));
            AdvertHttpAdapter.getInstance(context).addTask(httpRequest, true);
        } catch (URISyntaxException e) {
            LogUtils.e(LOG_TAG, "Exception = " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStart(THttpRequest request) {

    }

    @Override
    public void onFinish(THttpRequest request, IResponse response) {
        String responseStr = StringUtils.toString(response.getResponse());
        // The response is logged in slices of at most 2000 characters; 4500 characters give slices
        // 0–2000, 2000–4000 and 4000–4500.
        int length = 2000;
        int start = 0;
        while (start < responseStr.length()) {
            int end = Math.min(responseStr.length(), start + length);
            LogUtils.d(LOG_TAG, " responseStr=" + responseStr.substring(start, end));
            start = end;
        }

        URoiBean aBean = new URoiBean();
        boolean result = aBean.parse(responseStr);
        if (!result) {
            // The reason passed on is the parsed errorCode, which is 0 when the body was empty,
            // not JSON, or had no errorCode; it is non-zero when the server returned a code other
            // than 1000.
            onException(request, aBean.errorCode);
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccess(aBean, responseStr);
        }
    }

    @Override
    public void onException(THttpRequest request, int reason) {
        LogUtils.e(LOG_TAG, "AbTestHttpHandler onException reason=" + reason);
        if (mCallback != null) {
            mCallback.onError(reason);
        }
    }

    @Override
    public void onException(THttpRequest request, HttpResponse response, int reason) {
        // Response-carrying failures are passed on with their reason only.
        onException(request, reason);
    }

    public interface Callback {
        void onSuccess(URoiBean bean, String response);

        void onError(int httpErroCode);
    }
}
