/*
 * Parses A/B bean "1148" into KeyBehaviorBean records for the current promotion account and hands
 * them to AdKeyBehaviorManager, which counts ad events against them. init registers an update
 * listener and parses once. refreshData first checks for the main process, a numeric use-from
 * value and a non-empty account id. It then keeps each cfgs entry whose adv_id equals the account
 * and whose parameter is positive, and starts an xls check for every stored entry. If no entry
 * matches, or no matched entry has event_type "1", the reason goes to onSelfActivationUpload.
 */
package com.cs.bd.ad.manager.adcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.ad.abtest.ABTestManager;
import com.cs.bd.ad.abtest.AbBean;
import com.cs.bd.ad.http.AdsdkUrlHelper;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.uroi.URoiEcpmManager;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdKeyBehaviorConfig {

	private static boolean sIsInit = false;
	private static List<KeyBehaviorBean> sBeanList = new ArrayList<>();

	public static void init(final Context context) {
		if (sIsInit) {
			return;
		}
		sIsInit = true;

		ABTestManager.getInstance(context).register(new ABTestManager.IABTestConfigListener() {
			@Override
			public void onABTestUpdate(String bid, boolean isDefaultCache) {
				// Only a "1148" update forces the xls re-download and asks URoiEcpmManager to
				// check whether it must request. A null bid refreshes without forcing, and any
				// other bid is ignored.
				if ("1148".equals(bid)) {
					refreshData(context, true);
					URoiEcpmManager.getInstance(context).checkNeedRequest();
				} else if (bid == null) {
					refreshData(context, false);
				}
			}
		});
		refreshData(context, false);
	}

	/**
	 * 设置 关键行为统计的A/B测试
	 */
	private static void refreshData(Context context, boolean forceDown) {
		AbBean adKeyBehaviorAbBean = ABTestManager.getInstance(context).getAbBean("1148");

		if (adKeyBehaviorAbBean == null || TextUtils.isEmpty(adKeyBehaviorAbBean.getJsonStr()) || !adKeyBehaviorAbBean.isSuccess()) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(adKeyBehaviorAbBean.getJsonStr());
			// Any status other than 200 changes nothing, and the previous list stays as it was.
			int status = jsonObject.optInt("status", -1);
			if (status == 200) {   //status==200 成功
				JSONObject datasObject = jsonObject.optJSONObject("datas");
				JSONObject infosObject = datasObject == null ? null : datasObject.optJSONObject("infos");
				JSONArray cfgsArray = infosObject == null ? null : infosObject.optJSONArray("cfgs");
				// The shared list is emptied before the process and user checks. The manager keeps
				// its own copy, which it only replaces after the loop, so an early return leaves
				// the manager's earlier records in place.
				sBeanList.clear();
				if (!ProcessUtil.isMainProcess(context)) {
					LogUtils.d("Ad_SDK_behavior", "非主进程不走关键行为逻辑");
					return;
				}
				ClientParams clientParams = ClientParams.getFromLocal(context);
				// A use-from value that fails to parse, or is null, leaves -1. That takes the
				// negative branch below.
				int useFrom = -1;
				try {
					useFrom = Integer.parseInt(clientParams.getUseFrom());	//增加一个判断，如果是非买量用户，则不初始化
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (useFrom < 0) {
					LogUtils.d("Ad_SDK", "关键行为统计： 非买量用户不初始化");
					AdKeyBehaviorManager.getInstance(context).onSelfActivationUpload(KeyBehaviorType.NotTTChannel);
					return;
				}
				String accountId = clientParams.getAccountId();
				LogUtils.d("Ad_SDK_behavior", "当前推广账号id：" + accountId);
				if (TextUtils.isEmpty(accountId)) {   //如果推广账号下为空，则不初始化
					LogUtils.d("Ad_SDK_behavior", "推广账号id未空，不初始化");
					AdKeyBehaviorManager.getInstance(context).onSelfActivationUpload(KeyBehaviorType.NoMatchAccountId);
					return;
				}
				boolean isContainCurrentAdvId = false;
				boolean isSelfActivationType = false;
				if (cfgsArray != null && cfgsArray.length() > 0) {
					for (int i = 0; i < cfgsArray.length(); i++) {
						JSONObject infoObj = cfgsArray.getJSONObject(i);
						if (infoObj == null) {
							continue;
						}
						String adv_id = infoObj.optString("adv_id", "");
						// accountId is known to be non-empty here, so every entry whose adv_id
						// differs from it is skipped.
						if (!TextUtils.isEmpty(accountId)) {
							if (!accountId.equals(adv_id)) {
								continue;
							}
						}
						LogUtils.d("Ad_SDK_behavior", "advId和推广账号匹配：初始化信息和下载xls ：" + adv_id);
						String event_type = infoObj.optString("event_type", "0");
						String keybehavior_type = infoObj.optString("keybehavior_type", "");
						int parameter = infoObj.optInt("parameter", 0);
						int reserve_price = infoObj.optInt("reserve_price", 0);
						int retention_hours = infoObj.optInt("retention_hours", 0);
						String ad_type = infoObj.optString("ad_type", "");
						String module_id = infoObj.optString("module_id", "");
						// retention_hours becomes milliseconds. For example, 24 gives 86,400,000
						// ms, while debug mode reads it as minutes and gives 1,440,000 ms.
						long duration = TimeUnit.HOURS.toMillis(retention_hours);
						if (AdsdkUrlHelper.sIS_DEBUG_MODE) {
							duration = TimeUnit.MINUTES.toMillis(retention_hours);
						}
						String adid_list = infoObj.optString("adid_list", "");
						// Strips every backslash, so an escaped "\/" becomes "/".
						String formatUrl = adid_list.replace("\\", "");
						// An entry with parameter 0 or below is ignored and does not count as a
						// match for the account.
						if (parameter > 0) {
							String[] adTypes = ad_type.split(","); //按逗号切分，是一个广告类型集合
							String[] moduleIds = module_id.split(",");  //按逗号切分，是一个广告位类型集合
							// The match flag is set before the type check, so an entry with an
							// unknown keybehavior_type still prevents the NoMatchAccountId report.
							isContainCurrentAdvId = true;
							isSelfActivationType = isSelfActivationType || "1".equals(event_type);
							KeyBehaviorBean keyBehaviorBean = new KeyBehaviorBean(event_type, keybehavior_type, parameter, adv_id,
									formatUrl, reserve_price, duration);
							keyBehaviorBean.setAdTypes(adTypes);
							keyBehaviorBean.setAdModule(moduleIds);
							// Only types "0", "1" and "2" are stored and get an xls check.
							switch (keybehavior_type) {
								case "0": //广告点击
								case "1": //广告展示
								case "2": //广告结束
									sBeanList.add(keyBehaviorBean);
									break;
								default:
									keyBehaviorBean = null;
									break;
							}
							if (keyBehaviorBean != null) {
								AdKeyBehaviorXlsManager.readAndDownFile(context, keyBehaviorBean, forceDown);  //校验是否下载了Xls
							}
						}
					}
					// The list is handed over only when cfgs is non-empty. The manager copies it
					// and at once rechecks every record.
					AdKeyBehaviorManager.getInstance(context).setAdKeyBehaviorBeans(sBeanList);
				}
				if (!isContainCurrentAdvId) {
					AdKeyBehaviorManager.getInstance(context).onSelfActivationUpload(KeyBehaviorType.NoMatchAccountId);
					return;
				}
				// This is reached only when some entry matched but none had event_type "1".
				if (!isSelfActivationType) {
					AdKeyBehaviorManager.getInstance(context).onSelfActivationUpload(KeyBehaviorType.NoMatchEventType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
