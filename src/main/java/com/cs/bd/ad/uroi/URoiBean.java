/*
 * Parses an ecpm JSON response into two lookup tables, one keyed by src and then placementId, and
 * one keyed by placementId alone. parse must succeed before either getECpm overload can return
 * anything but 0. Both getters fall back to 0 when a key is missing, so callers cannot tell a
 * missing price from a zero price.
 */
package com.cs.bd.ad.uroi;

import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URoiBean {
    /** 1000成功，其他失败 */
    public int errorCode;
    public String errorMessage;

    /** 所有拉平ecpm数据 ecpmmap<src, HashMap<adid, ecpm>> */
    public HashMap<String, HashMap<String, Double>> mECpmMap = new HashMap<>();

    /** 所有拉平ecpm数据 ecpmmap<adid, ecpm>，不区分渠道，直接 adid */
    public HashMap<String, Double> mECpmMap2 = new HashMap<>();

    /** 解析json */
    public boolean parse(String data)  {
        // A null or empty input fails without touching the error fields or the existing maps.
        if (TextUtils.isEmpty(data)) {
            LogUtils.e("Ad_SDK", "URoi data is empty");
            return false;
        }
        try {
            JSONObject o = new JSONObject(data);
            // optInt yields 0 when errorCode is absent, so a response without it fails the 1000
            // check.
            errorCode = o.optInt("errorCode");
            errorMessage = o.optString("errorMessage");
            if (errorCode != 1000) {
                LogUtils.e("Ad_SDK", "URoi errorCode = " + errorCode);
                return false;
            }
            JSONArray array = o.optJSONArray("dataObjects");
            if (array == null || array.length() <= 0) {
                LogUtils.e("Ad_SDK", "URoi dataObjects == null");
                return false;
            }
            // The maps are cleared only after the error code and array checks pass, so a rejected
            // response keeps the earlier data.
            mECpmMap.clear();
            mECpmMap2.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString gives "" for a missing placementId or src, so such entries are all
                // stored under the key "".
                String placementId = item.optString("placementId");
                double ecpm = 0;
                try {
                    // A missing or non-numeric "ecpm" keeps 0.
                    ecpm = item.optDouble("ecpm", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String src = item.optString("src");
                putECpmItem(src, placementId, ecpm);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the inner src map on first use. In the flat map the last entry wins: with
     * {src:"a",placementId:"p",ecpm:1.5} followed by {src:"b",placementId:"p",ecpm:2}, mECpmMap2
     * holds p=2, while mECpmMap keeps a→p=1.5 and b→p=2.
     */
    private void putECpmItem(String src, String placementId, double ecpm) {
        HashMap<String, Double> hashMap = mECpmMap.get(src);
        if (hashMap == null) {
            hashMap = new HashMap<>();
            mECpmMap.put(src, hashMap);
        }
        mECpmMap2.put(placementId, ecpm);
        hashMap.put(placementId, ecpm);
    }

    /** 根据模块id获取预估 ecpm，没有时返回0 */
    public double getECpm(String src) {
        // The argument is looked up as a placementId in the flat map, whatever src it came from.
        Double ecpmd = mECpmMap2.get(src);
        if (ecpmd == null) {
            return 0;
        }
        return ecpmd.doubleValue();
    }

    /** 根据渠道和模块id获取预估 ecpm，没有时返回0 */
    public double getECpm(String src, String adId) {
        // Two-level lookup; a missing src bucket and a missing adId both give 0.
        HashMap<String, Double> hashMap = mECpmMap.get(src);
        if (hashMap == null) {
            return 0;
        }
        Double ecpmd = hashMap.get(adId);
        if (ecpmd == null) {
            return 0;
        }
        return ecpmd.doubleValue();
    }


}
