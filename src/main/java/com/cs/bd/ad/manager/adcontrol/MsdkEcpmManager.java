/*
 * Keeps an in-memory table from ad slot id to an integer ecpm, filled either from a JSON file in
 * the app's files directory or from a network request. loadEcpm reads the cached file on a
 * single-thread executor and replaces the table's contents in a task posted through MainHandler.
 * When a reload is forced or no file exists, it fetches from the network, first waiting on
 * SecurityKeyManager's LiveData if no key is stored yet. loadEcpmFromNet allows one request at a
 * time through sIsLoading, replaces the table on success and rewrites the file on the same
 * executor. getEcpm reads the table.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.product.Product;
import com.cs.bd.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>Class: 从ecpm平台获取msdk上报的ecpm信息
 * <br>Description:
 * 功能描述: 从ecpm平台获取msdk上报的ecpm信息
 */
@Deprecated
public class MsdkEcpmManager {
    //是否正在从ecpm平台加载配置
    private static boolean sIsLoading = false;
    //加载到的ecpm映射表
    private static HashMap<String, Integer> sMsdkEcpmMap = new HashMap<>();
    //文件管理单线程线程池
    private static final ExecutorService sFileThreadPoolExecutor = Executors.newSingleThreadExecutor();
    //文件存储路径
    private static final String FILE_DIR = "CommerceSdkAs/MsdkEcpm/";
    private static final String FILE_NAME = "MsdkEcpm.json";

    /**
     * 根据广告id从缓存中获取ecpm
     * @param adId 穿山甲广告id
     */
    static int getEcpm(String adId) {
        // Unknown ids, or ids not loaded yet, give 0 rather than null.
        Integer ecpm = sMsdkEcpmMap.get(adId);
        return ecpm != null ? ecpm : 0;
    }

    private static String getPath(Context context) {
        // Builds "<filesDir>/CommerceSdkAs/MsdkEcpm/MsdkEcpm.json" and creates the directory on
        // every call, so callers can write to the returned path directly.
        String dirs = context.getFilesDir().getAbsolutePath() + "/" + FILE_DIR;
        FileUtils.mkDir(dirs);
        return dirs + FILE_NAME;
    }

    /**
     * 从网络或者本地文件中加载ecpm配置
     * @param context application上下文
     * @param isForceReload 是否从网络重新获取ecpm
     */
    static void loadEcpm(Context context, boolean isForceReload) {
        final String path = getPath(context);
        if (FileUtils.isFileExist(path)) {
            if (LogUtils.isShowLog()) {
                LogUtils.d("Ad_SDK_behavior", "读取穿山甲ecpm缓存");
            }
            // Reads and writes share one single-thread executor, so they run in the order they
            // were submitted and never overlap.
            sFileThreadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String json = FileUtils.readFileToString(path);
                    if (LogUtils.isShowLog()) {
                        LogUtils.d("Ad_SDK_behavior", "穿山甲ecpm缓存json:" + json);
                    }
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    try {
                        final HashMap<String, Integer> map = new HashMap<>();
                        JSONObject jsonObject = new JSONObject(json);
                        Iterator<String> stringIterator = jsonObject.keys();
                        while (stringIterator.hasNext()) {
                            String key = stringIterator.next();
                            // optInt gives 0 for a value that can't be read as a number, and that
                            // entry is still stored; getEcpm then returns the same 0 as for a
                            // missing id.
                            int val = jsonObject.optInt(key, 0);
                            map.put(key, val);
                        }
                        // The table is built off to the side and applied in one posted task, so
                        // the shared map is cleared and refilled in a single step; if parsing
                        // throws, the current map is left as it was.
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sMsdkEcpmMap.clear();
                                sMsdkEcpmMap.putAll(map);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // With isForceReload true and a file present, the cached read above and the network fetch
        // both start.
        if (isForceReload || !FileUtils.isFileExist(path)) {
            // With no stored key, a one-shot observer is registered before loadSecurityKey starts
            // the key request. observeForever also hands over a value the LiveData already holds,
            // so the fetch can start right away.
            if (TextUtils.isEmpty(ClientParams.getTTSecurityKey(context))) {
                final LiveData<Object> liveData = SecurityKeyManager.getSecurityKeyLiveData();
                liveData.observeForever(new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        // The observer removes itself, so one registration triggers at most one
                        // fetch, not one fetch per later key update.
                        liveData.removeObserver(this);
                        loadEcpmFromNet(context);
                    }
                });
                SecurityKeyManager.loadSecurityKey(context);
            } else {
                loadEcpmFromNet(context);
            }
        }
    }

    /**
     * 从网络上请求穿山甲实时cpm
     * @param context application上下文
     */
    static void loadEcpmFromNet(final Context context) {
        // Calls made while a request is in flight are dropped; both callbacks below reset the
        // flag.
        if (sIsLoading) return;
        sIsLoading = true;
        Product product = AdSdkManager.getInstance().getProduct();
        String token = ClientParams.getTTSecurityKey(context);
        String userId = ClientParams.getTTUserId(context);
        // The role id sent is the same as the user id.
        String roleId = userId;
        MsdkEcpmRequest msdkEcpmRequest = new MsdkEcpmRequest(userId, roleId,token, product.getTTAppId());
        msdkEcpmRequest.request(context, new MsdkEcpmRequest.LoadCallBack() {
            @Override
            public void onFail() {
                sIsLoading = false;
            }

            @Override
            public void onSuccess(HashMap<String, Integer> msdkEcpmMaps) {
                // Resetting the flag first lets later loads run even if building the JSON below
                // throws.
                sIsLoading = false;
                try {
                    // The table is updated before the file is written, so getEcpm sees new values
                    // without waiting for the disk.
                    sMsdkEcpmMap.clear();
                    sMsdkEcpmMap.putAll(msdkEcpmMaps);
                    final JSONObject jsonObject = new JSONObject();
                    Set<Map.Entry<String, Integer>> entrySet = msdkEcpmMaps.entrySet();
                    for (Map.Entry<String, Integer> entry : entrySet) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                    sFileThreadPoolExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String path = getPath(context);
                            // The old file is deleted and recreated before writing. A failure to
                            // create it is only logged, and the save is still attempted.
                            FileUtils.deleteFile(path);
                            try {
                                File file = new File(path);
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FileUtils.saveStringToSDFile(jsonObject.toString(), path);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
