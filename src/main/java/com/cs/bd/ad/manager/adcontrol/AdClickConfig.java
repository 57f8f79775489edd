/*
 * Keeps a per-hour ad click cap read from the A/B test bean "1142". init registers an update
 * listener and parses once; refreshData reads status, then
 * datas.infos.cfgs[0].click_times_perhour. A bean that is missing, empty or not successful leaves
 * the previous value as it was. A status other than 200, an empty cfgs array or an absent key sets
 * the cap to 0.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.abtest.ABTestManager;
import com.cs.bd.ad.abtest.AbBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>Description: 广告点击频次配置
 */

public class AdClickConfig {

	private static boolean sIsInit = false;
	private static int sAdClickMaxCountPerHour = 0;

	public static void init(final Context context) {

		// Repeated init calls return here, so only one listener is registered and only one parse
		// runs.
		if (sIsInit) {
			return;
		}
		sIsInit = true;

		ABTestManager.getInstance(context).register(new ABTestManager.IABTestConfigListener() {
			@Override
			public void onABTestUpdate(String bid, boolean isCache) {
				// The bid is ignored, so every A/B test update re-reads bean "1142".
				refreshData(context);
			}
		});

		refreshData(context);
	}

	private static void refreshData(Context context) {
		AbBean adClickAbBean = ABTestManager.getInstance(context).getAbBean("1142");
		if (adClickAbBean == null || TextUtils.isEmpty(adClickAbBean.getJsonStr()) || !adClickAbBean.isSuccess()) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(adClickAbBean.getJsonStr());
			int status = jsonObject.optInt("status", -1);
			if (status == 200) {
				JSONObject datasObject = jsonObject.optJSONObject("datas");
				JSONObject infosObject = datasObject == null ? null : datasObject.optJSONObject("infos");
				JSONArray cfgsArray = infosObject == null ? null : infosObject.optJSONArray("cfgs");
				if (cfgsArray == null || cfgsArray.length() == 0 || cfgsArray.getJSONObject(0) == null) {
					sAdClickMaxCountPerHour = 0;
					return;
				}
				JSONObject cfgsObj = cfgsArray.getJSONObject(0);
				sAdClickMaxCountPerHour = cfgsObj.optInt("click_times_perhour", 0);

			} else {
				sAdClickMaxCountPerHour = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一小时广告最大点击次数
	 */
	public static int getAdClickMaxCountPerHour() {
		return sAdClickMaxCountPerHour;
	}
}
