/*
 * Hands out app-private SharedPreferences through the context held by CoreBuyTracker. The
 * no-argument get uses the file "buyTrackerLocalConfigs", and the other public get passes its own
 * file name to the private helper.
 */
package com.cs.bd.buytracker.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.buytracker.CoreBuyTracker;

/**
 * <br>类描述: 操作{@link android.content.SharedPreferences}
 */

public class LocalSP {

	public static SharedPreferences get() {
		return get(CoreBuyTracker.getInstance().getContext(), "buyTrackerLocalConfigs");
	}

	/**
	 * 获取保存的SP
	 * 
	 * @return sp对象
	 */
	public static SharedPreferences get(String fileName) {
		return get(CoreBuyTracker.getInstance().getContext(), fileName);
	}

	/**
	 * Both public getters end here, so the mode is always Context.MODE_PRIVATE.
	 */
	private static SharedPreferences get(Context context, String fileName) {
		return context
				.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

}
