/*
 * Measures three gaps in time that end when tracking data comes back: from init, from the moment
 * the network is usable, and from the start of the request. Each gap is reported in seconds
 * through Statistics103. onInit stamps the init time, and also the network time if the network is
 * already up; otherwise it listens to NetStateObserver until onNetStateChanged reports the network
 * available. onRequestStart with apiType 0 stamps the request start. onCallbackFinish then
 * measures all three stamps against the current elapsedRealtime and uploads positions 1, 2 and 3.
 */
package com.cs.bd.buytracker.statistics;

import android.content.Context;
import android.os.SystemClock;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;
import com.cs.bd.commerce.util.NetUtil;
import com.cs.bd.commerce.util.observer.NetStateObserver;

import java.util.concurrent.TimeUnit;

/**
 * <br>类描述: 用于统计回调数据时间，上传是从网络恢复时刻或者请求开始时刻到数据回调省多少秒
 * <br>功能详细描述: 103[1]，103[2]，103[3]之说
 *
 */
public class CallbackStatisticHelper
		implements NetStateObserver.OnNetStateChangeListener,
		TrackHttpRequest.StateListener {

	/**
	 * Each stamp holds an elapsedRealtime value in milliseconds, and -1 means it has not been
	 * recorded yet.
	 */
	private long mInitTimeStamp = -1;
	private long mNetOkTimeStamp = -1;
	/**
	 * 记录请求开始时间
	 */
	private long mStartReqTimeStamp = -1;



	public void onInit(Context context) {

		// A repeat call returns here, so the init stamp and the listener registration happen only
		// on the first call.
		if (mInitTimeStamp != -1) {
			return;
		}
		mInitTimeStamp = getElapsedRealtime();

		if (NetUtil.isNetWorkAvailable(context)) {
			mNetOkTimeStamp = mInitTimeStamp;
		} else {
			// When offline at init, the network stamp stays -1 until onNetStateChanged fills it
			// in. If the callback arrives before that, the network gap is reported as 0.
			NetStateObserver.getInstance(context).registerListener(this);
		}
	}

	/**
	 * 记录请求的开始时间 ，103[3]
	 */
	public void onStartRequest() {
		// Only the first request start is kept, so a later retry does not shorten the 103[3] gap.
		if (mStartReqTimeStamp < 0) {
			mStartReqTimeStamp = getElapsedRealtime();
		}
	}

	/**
	 * 回调完成时，上传各时刻到回调之间的耗时（秒，四舍五入）
	 */
	public void onCallbackFinish() {
		// Adding 500 ms before truncating to seconds rounds to the nearest second: 1499 ms gives 1
		// and 1500 ms gives 2. A stamp not recorded yet (-1) counts as no time.
		long now = getElapsedRealtime();
		// Example: init at 10,000 ms and callback at 13,600 ms gives 3,600 ms, which is sent as 4
		// seconds. Math.max clamps any negative gap to 0.
		long upInitTime = mInitTimeStamp < 0 ? 0 : Math.max(0, now - mInitTimeStamp);
		long upNetTime = mNetOkTimeStamp < 0 ? 0 : Math.max(0, now - mNetOkTimeStamp);
		long upReqTime = mStartReqTimeStamp < 0 ? 0 : Math.max(0, now - mStartReqTimeStamp);

		Context context = CoreBuyTracker.getInstance().getContext();


		// 103[1]
		Statistics103.upInit2CallbackTime(context,
				TimeUnit.MILLISECONDS.toSeconds(upInitTime + 500));

		// 103[2]
		Statistics103.upNet2CallbackTime(context,
				TimeUnit.MILLISECONDS.toSeconds(upNetTime + 500));
		// 103[3]
		Statistics103.upReq2CallbackTime(context,
				TimeUnit.MILLISECONDS.toSeconds(upReqTime + 500));

	}

	@Override
	public void onNetStateChanged(boolean networkAvailable) {
		if (networkAvailable) {
			Context context = CoreBuyTracker.getInstance().getContext();
			// The listener is removed on the first report that the network is available, so later
			// drops and recoveries never move the stamp. The -1 check keeps a stamp that is
			// already set.
			NetStateObserver.getInstance(context).unregisterListener(this);
			if (-1 == mNetOkTimeStamp) {
				mNetOkTimeStamp = getElapsedRealtime();
			}
		}
	}

	/**
	 * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
	 * gaps cannot jump when the user changes the time.
	 */
	private long getElapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public void onWifiStateChanged(boolean wifiOn) {
	}

	@Override
	public void onFetchIdStart(int apiType) {

	}

	@Override
	public void onFetchIdFinish(int apiType) {

	}

	@Override
	public void onRequestStart(int apiType) {
		// Only apiType 0 counts as the request start for 103[3]; other API types leave the stamp
		// untouched.
		if (apiType == 0) {
			onStartRequest();
		}
	}
}
