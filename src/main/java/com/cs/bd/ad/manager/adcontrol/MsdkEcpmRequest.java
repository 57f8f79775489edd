/*
 * Sends one signed JSON POST to a fixed endpoint and turns the reply into a map from ad slot id to
 * cpm. The body carries user and role ids, a seconds timestamp, a random nonce, a signature from
 * SignUtil over the token, timestamp and nonce, page 1 of 500 entries, status [2] and the app id.
 * OkHttp sends it asynchronously. Transport errors, non-200 replies, a non-zero code and parse
 * errors all go through retry, which calls request again on the same instance. With reTryTime
 * starting at 2, that allows up to three attempts before onFail.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>Class: msdk实时ecpm请求
 * <br>Description:
 * 功能描述: msdk实时ecpm请求
 */
@Deprecated
class MsdkEcpmRequest {


	/**
	 * 请求结果回调
	 */
	public interface LoadCallBack {
		/**
		 * 请求失败
		 */
		void onFail();

		/**
		 * 请求成功返回
		 * @param msdkEcpmMaps 穿山甲msdk最新ecpm表
		 */
		void onSuccess(HashMap<String, Integer> msdkEcpmMaps);
	}
	private static final String URL_ECPM = "https://partner.oceanengine.com/union/media/open_api/code/query";
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	private final String userId;
	private final String roleId;
    private final String token;
    private final String appId;
    /**
     * Shared by every attempt made from this instance, because retry calls request on the same
     * object.
     */
    private int reTryTime = 2;

    public MsdkEcpmRequest(String userId, String roleId, String token, String appId) {
        this.userId = userId;
        this.roleId = roleId;
        this.token = token;
        this.appId = appId;
    }

    /**
	 * 请求穿山甲平台信息
	 * @param context application上下文
	 * @param loadCallBack 请求结果回调
	 */
	public void request(final Context context, final LoadCallBack loadCallBack) {
		if (LogUtils.isShowLog()) {
			LogUtils.d("Ad_SDK_behavior", "请求穿山甲平台代码位ecpm:");
		}
		JSONObject object = new JSONObject();
		try {
			// The nonce is a non-negative int below Integer.MAX_VALUE.
			int randomInt = (int) (Math.random() * Integer.MAX_VALUE);
			// Seconds since the epoch, cast to int. The same timestamp and nonce go into both the
			// body and the signature, so the two agree.
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			object.put("user_id", userId);
			object.put("role_id", roleId);
			object.put("timestamp", currentTime);
			object.put("nonce", randomInt);
			object.put("sign", SignUtil.sign(token, currentTime, randomInt));
			object.put("version", "1.0");
			object.put("page", 1);
			// One request asks for the first 500 slots only; no further pages are fetched.
			object.put("page_size", 500);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(2);
			object.put("status", jsonArray);
			object.put("app_id", appId);
		} catch (JSONException e) {
			e.printStackTrace();
			// If building the body fails, the method returns without calling either callback.
			return;
		}

		OkHttpClient client = new OkHttpClient();
		final String json = object.toString();
		RequestBody requestBody = RequestBody.create(JSON, json);

		Request request = new Request.Builder()
				.url(URL_ECPM)
				.addHeader("Content-Type", "application/json;charset=utf-8")
				.addHeader("Accept","application/json")
				.post(requestBody)
				.build();
		LogUtils.d("Ad_SDK_behavior", "ecpm请求连接" + request.toString() + "  post:json:" + json);
		// enqueue returns at once; the callbacks below run on an OkHttp dispatcher thread, and so
		// do onSuccess and onFail.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (LogUtils.isShowLog()) {
					LogUtils.d("Ad_SDK_behavior", "请求ecpm异常失败 : ");
				}
				retry();
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (LogUtils.isShowLog()) {
					LogUtils.d("Ad_SDK_behavior", "穿山甲ecpm返回结果:" + response.code() + ":" + response.message());
				}
				// A non-200 status or a missing body counts as a failure; the response is closed
				// before retrying.
				if (response.code() == 200 && response.body() != null) {
					try {
						String json = response.body().string();
						JSONObject jsonObject = new JSONObject(json);
						// A missing "code" defaults to -1 and is treated like any other non-zero
						// code, so it is retried.
						int code = jsonObject.optInt("code", -1);
						String message = jsonObject.optString("message", "");
						LogUtils.d("Ad_SDK_behavior", "返回具体信息::"+code+":"+message);

						if (code == 0) {
							HashMap<String, Integer> hashMap = new HashMap<>();
							// If "data" or "ad_slot_list" is missing, the next call throws a
							// NullPointerException, which the catch below turns into a retry.
							jsonObject = jsonObject.optJSONObject("data");
							JSONArray jsonArray = jsonObject.optJSONArray("ad_slot_list");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject temp = jsonArray.getJSONObject(i);
								String adId = temp.optString("ad_slot_id", "");
								int cpm = temp.optInt("cpm", 0);
								// An entry like {"ad_slot_id":"x","cpm":0} or one with an empty id
								// is dropped, so the map holds only positive cpm values.
								if (!TextUtils.isEmpty(adId) && cpm > 0) {
									hashMap.put(adId, cpm);
								}
							}
							if (LogUtils.isShowLog()) {
								LogUtils.d("Ad_SDK_behavior", "查询到的ecpm值：" + hashMap.toString());
							}
							loadCallBack.onSuccess(hashMap);
						} else {
							retry();
						}
					} catch (Exception e) {
						e.printStackTrace();
						retry();
					}
				} else {
					response.close();
					retry();
				}
			}

			// First failure: reTryTime is 2, so request runs again and the count drops to 1.
			// Second failure: it drops to 0. Third failure calls onFail.
			private void retry() {
				if (reTryTime > 0) {
					request(context, loadCallBack);
					reTryTime--;
				} else {
					loadCallBack.onFail();
				}
			}
		});
	}
}
