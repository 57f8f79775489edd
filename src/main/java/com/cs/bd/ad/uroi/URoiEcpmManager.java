/*
 * Keeps a cached ecpm URoiBean fresh on an 8-hour cycle. init loads the persisted response from
 * AdSdkSetting and parses it. If there is no usable data, or the data is 8 hours old, it requests
 * at once; otherwise it arms an alarm for the rest of the window. Requests go through URoiHttp. On
 * success the response and its time are saved, mURoiBean is replaced and the alarm is re-armed. On
 * failure the request is retried at once up to retryTime times while the network is up and the
 * reason is not 2001; otherwise the alarm is set for 8 hours later. isLoading and retryTime are
 * shared between these paths.
 */
package com.cs.bd.ad.uroi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.cs.bd.ad.manager.AdSdkSetting;
import com.cs.bd.commerce.util.CustomAlarm;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.Machine;
import com.cs.bd.statistics.BaseSeq105OperationStatistic;
import com.cs.bd.utils.AlarmProxy;

public class URoiEcpmManager {
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms.
     */
    private static final long TIME = 8 * 60 * 60 * 1000; //8小时
    private final Context mContext;
    private final NextDayRequestAlarm mNextDayRequestAlarm;
    private static volatile URoiEcpmManager sInstance = null;
    public static final String LOG_TAG = "Ad_SDK" + "_URoiStatistics";
    /** 是否初始化完毕 */
    private boolean mInit = false;
    private URoiBean mURoiBean;
    /**
     * Whenever a network becomes available, the alarm is re-armed from the stored data time
     * instead of requesting at once.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            setNextRequest();
        }
    };
    /** 是否请求中 */
    private boolean isLoading = false;
    /** 获取失败重试次数 */
    private int retryTime = 2;

    private URoiEcpmManager(Context context) {
        mContext = context;
        mNextDayRequestAlarm = new NextDayRequestAlarm();
    }

    public void init() {
        // init does its work only once per instance, so the callback is never registered twice.
        if (mInit) {
            return;
        }
        mInit = true;
        LogUtils.d(LOG_TAG, "URoi 开始初始化");
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);

        String data = AdSdkSetting.getInstance(mContext).getURoiData();
        if (TextUtils.isEmpty(data)) {
            //发起请求
            startRequest();
            return;
        }
        URoiBean bean = new URoiBean();
        boolean parse = bean.parse(data);
        if (!parse) {
            //发起请求
            startRequest();
            return;
        }
        mURoiBean = bean;
        // For example, data saved 3 hours ago is kept and the alarm fires in 5 hours; data saved 9
        // hours ago triggers a request now.
        if (System.currentTimeMillis() - AdSdkSetting.getInstance(mContext).getURoiDataTime() >= TIME) {
            //发起请求
            startRequest();
        } else {
            //设置下次请求时间
            setNextRequest();
        }
    }

    @Deprecated
    public void checkNeedRequest() {
    }

    public URoiBean getURoiBean() {
        return mURoiBean;
    }

    /**
     * Double-checked creation on the volatile field. Only the context from the first call is kept;
     * later calls ignore their argument.
     */
    public static URoiEcpmManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (URoiEcpmManager.class) {
                if (sInstance == null) {
                    sInstance = new URoiEcpmManager(context);
                }
            }
        }
        return sInstance;
    }

    /** 设置下次请求数据的时间 */
    private void setNextRequest(long delay) {
        retryTime = 2;
        LogUtils.d(LOG_TAG, "设置延迟请求，延时分钟 = " + delay / 1000 / 60);
        // The pending alarm with the same request code is cancelled first, so at most one
        // scheduled request is queued.
        AlarmProxy.getAlarm(mContext).cancelAarm(4);
        AlarmProxy.getAlarm(mContext).alarmOneTime(4, delay, true,
                mNextDayRequestAlarm);
    }

    /** 设置下次请求数据的时间 */
    protected void setNextRequest() {
        // delay = TIME − elapsed since the last save; once more than 8 hours have passed, the
        // delay is zero or negative.
        long time = System.currentTimeMillis() - AdSdkSetting.getInstance(mContext).getURoiDataTime();
        long delayTime = TIME - time;
        setNextRequest(delayTime);
    }

    class NextDayRequestAlarm implements CustomAlarm.OnAlarmListener {

        @Override
        public void onAlarm(int requestCode) {
            //发起请求
            startRequest();
        }
    }

    private void startRequest() {
        // Stops overlapping requests; the flag is cleared in both callbacks.
        if (isLoading) {
            return;
        }
        isLoading = true;
        LogUtils.d(LOG_TAG, "uroi 发起请求");
        URoiHttp uRoiHttp = new URoiHttp();
        uRoiHttp.startRequest(mContext, new URoiHttp.Callback() {
            @Override
            public void onSuccess(URoiBean bean, String response) {
                BaseSeq105OperationStatistic.uploadSqe105StatisticData(mContext, "",
                        "cpm_request", 1, "", "", "",
                        "", "1", "");
                //保存数据，发起下次请求
                AdSdkSetting.getInstance(mContext).saveURoiData(response);
                // The time is saved before setNextRequest(), so the delay it computes comes out at
                // about the full 8 hours.
                AdSdkSetting.getInstance(mContext).saveURoiDataTime(System.currentTimeMillis());
                mURoiBean = bean;
                setNextRequest();
                isLoading = false;
            }

            @Override
            public void onError(int reason) {
                // Cleared first so that the retry below is not blocked by the guard in
                // startRequest.
                isLoading = false;
                BaseSeq105OperationStatistic.uploadSqe105StatisticData(mContext, "",
                        "cpm_request", 1, "", "", "",
                        "", "2", "");
                //如果有网络且错误码不是2001，重试2次，否则8小时后重试
                boolean needRetry = Machine.isNetworkOK(mContext) && reason != 2001;
                if (!needRetry) {
                    //8小时后重试
                    setNextRequest(TIME);
                } else {
                    // Starting from 2, a run of failures makes three attempts in all (the first
                    // plus two retries) before falling back to the 8-hour alarm.
                    if (retryTime > 0) {
                        retryTime--;
                        startRequest();
                    } else {
                        //8小时后重试
                        setNextRequest(TIME);
                    }
                }
            }
        });
    }

}
