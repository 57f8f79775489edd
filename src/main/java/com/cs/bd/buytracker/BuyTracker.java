package com.cs.bd.buytracker;

import android.content.Context;

import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;

/**
 * <br>类描述:
 * buy 服务接入端访问遍接口
 */
public interface BuyTracker {

	/** 单例访问入口 */
	BuyTracker Get = CoreBuyTracker.getInstance();

	/**
	 * 必须初始化之后才能使用buy 服务
	 * @param context
	 * @param initParam
	 */
	void init(Context context, InitParam initParam);

	/**
	 * 注册buy 回调，用于获取当前用户buy 情况，以及服务器用户归因通知
	 * @param buyCallback
	 */
	void registerBuyCallback(BuyCallback buyCallback);

	/**
	 * 取消注册buy 回调
	 * @param buyCallback
	 */
	void unregisterBuyCallback(BuyCallback buyCallback);

	/**
	 * 获取当前用户信息
	 * @return
	 */
	UserInfo getUserInfo();

	/**
	 * 上发事件统计
	 * @param event
	 */
	void trackEvent(Event event);

	/** 接入端自行实现读取app 隐私政策授权弹窗 */
	void onUserAgreePrivacy();

	/** 当有权限READ_PHONE_STATE 被授权时调用 */
	void onReadPhoneStatePermissionGranted();

	/** 用户激活 功能 通常用于新用户激活，如果用户激活失败，会自动提交，不需要调 */
	void activateUser();

	/** 拉去审核信息 */
	void fetchAuditInfo();

	/**
	 * 用户当前是否处于广告审核阶段
	 * @return
	 */
	boolean isAuditing();
}
