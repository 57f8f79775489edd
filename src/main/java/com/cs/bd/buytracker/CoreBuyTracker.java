/*
 * Implements the single tracker instance behind BuyTracker. init stores the application context
 * and parameters, creates a BuyDataStorage and installs a CallbackDispatcher as its data listener,
 * so that values saved to storage are passed on to registered BuyCallbacks. Only in the main
 * process does it go further: an upgrade from the older SDK is reported and skips
 * self-attribution; otherwise it fetches audit info and user info when none is stored, resumes an
 * activation that was triggered but never finished, and checks the second-day retention event.
 * State shared across launches lives in LocalSP flags: activation triggered, activated, activation
 * time and retention tracked.
 */
package com.cs.bd.buytracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cs.bd.buychannel.BuyChannelDataMgr;
import com.cs.bd.buychannel.buyChannel.utils.BuyChannelUtils;
import com.cs.bd.buytracker.data.BuyDataStorage;
import com.cs.bd.buytracker.data.http.ActivateUserTask;
import com.cs.bd.buytracker.data.http.AuditHttpRequest;
import com.cs.bd.buytracker.data.http.AuditInfoTask;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;
import com.cs.bd.buytracker.data.http.UserInfoTask;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo;
import com.cs.bd.buytracker.data.http.model.audit.AuditInfoResponse;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo;
import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.buytracker.data.sp.LocalSP;
import com.cs.bd.buytracker.statistics.CallbackStatisticHelper;
import com.cs.bd.buytracker.statistics.EventStatistics;
import com.cs.bd.buytracker.statistics.Statistics103;
import com.cs.bd.buytracker.statistics.Statistics45;
import com.cs.bd.buytracker.util.Helper;
import com.cs.bd.buytracker.util.Logger;
import com.cs.bd.buytracker.util.Preconditions;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;
import com.cs.bd.commerce.util.Machine;

/**
 * <br>类描述:
 * <br>功能详细描述:
 */
public class CoreBuyTracker implements BuyTracker {
	/**
	 * Also serves as the initialised flag: it is null until init succeeds, and getContext throws
	 * while it is null.
	 */
	private Context mContext;
	private BuyDataStorage mStorage;
	private CallbackDispatcher mCallbackDispatcher;
	private EventStatistics mEventStatistics;
	private InitParam mInitParam;
	/**
	 * Read once in init from BuyChannelDataMgr; when true, initMainProcessOperation skips all
	 * tracking work.
	 */
	private boolean mIsUpFromOldSdk;
	/**
	 * Created only when the main process starts with no stored user info; its callback saves the
	 * result and reports statistics.
	 */
	private UntilSuccessExecutor<UserInfoResponse> mFetchUserInfoExecutor;
	private UntilSuccessExecutor<UserInfoResponse> mActiveUserExecutor;
	private UntilSuccessExecutor<AuditInfoResponse> mFetchAuditInfoExecutor;
	private CallbackStatisticHelper mHelper;

	/**
	 * Suffix only; the package name is prepended so the broadcast action is specific to the host
	 * app.
	 */
	private static final String ACTION_SECONDARY_RETENTION_EVENT = ".ACTION_SECONDARY_RETENTION_EVENT";

	public static CoreBuyTracker getInstance() {
		return Holder.ourInstance;
	}

	private CoreBuyTracker() {
	}

	public Context getContext() {
		return Preconditions.checkNotNull(mContext, "未初始化SDK!");
	}

	public InitParam getInitParam() {
		return mInitParam;
	}

	public boolean isUpFromOldSdk() {
		// Called only for its check, so a call made before init fails with the init message
		// instead of returning the default false.
		getContext();
		return mIsUpFromOldSdk;
	}

	@Override
	public synchronized void init(Context context, InitParam initParam) {
		// A second call returns early, so the first InitParam wins; synchronized keeps two
		// concurrent calls from both passing this check.
		if (mContext != null) {
			Logger.w("init-忽略重复初始化");
			return;
		}

		Preconditions.checkNotNull(context, "不能传入空的Context");
		Preconditions.checkNotNull(initParam, "InitParam");
		Preconditions.checkArgument(!TextUtils.isEmpty(initParam.getMainProcessName()), "不能传入空的MainProcessName");
		Preconditions.checkNotNull(initParam.getStatistic19Uploader(), "不能传入空的Statistic19Uploader");

		// Keeping the application context avoids holding an Activity for the lifetime of the
		// singleton.
		mContext = context.getApplicationContext();
		mInitParam = initParam;
		mStorage = new BuyDataStorage();
		// Order matters: the CallbackDispatcher constructor reads mStorage, so storage must be
		// assigned before the dispatcher is built.
		mStorage.setDataListener(mCallbackDispatcher = new CallbackDispatcher());
		mIsUpFromOldSdk = BuyChannelDataMgr.getInstance(mContext).isUpFromOldSdk();

		String operationDesc = "not main process";
		// Other processes get callbacks and storage access but start no network requests and never
		// create mEventStatistics.
		if (initParam.getMainProcessName().equals(Helper.getCurrProcessName(mContext))) {
			operationDesc = initMainProcessOperation();
		}
		Logger.i("init-done; " + operationDesc);
	}


	@Override
	public void registerBuyCallback(BuyCallback buyCallback) {
		getContext();
		mCallbackDispatcher.registerBuyCallback(buyCallback);
	}

	@Override
	public void unregisterBuyCallback(BuyCallback buyCallback) {
		getContext();
		mCallbackDispatcher.unregisterBuyCallback(buyCallback);
	}

	@Override
	public UserInfo getUserInfo() {
		getContext();
		return mStorage.readUserInfo();
	}

	@Override
	public void trackEvent(Event event) {
		EventStatistics.upEvent(getContext(), event);
	}

	@Override
	public void onUserAgreePrivacy() {
		getContext();
		mStorage.setIsAgreePrivacy();
		// Statistic 45 is re-sent with its flag true only once both consent and, on Android 6.0
		// and above, the phone-state permission are present.
		if (isReadPhoneStatePermissionGranted()) {
			UserInfo userInfo = mStorage.readUserInfo();
			if (userInfo != null) {
				Statistics45.upload(mContext, userInfo, true);
			}
		}
	}

	@Override
	public void onReadPhoneStatePermissionGranted() {
		getContext();
		UserInfo userInfo = mStorage.readUserInfo();
		// Bought users are reported even without privacy consent; organic users need consent as
		// well.
		if (userInfo != null && (userInfo.isBuy() || mStorage.isAgreePrivacy())) {
			Statistics45.upload(mContext, userInfo, true);
		}
	}

	/**
	 * 用户必须调本方法才能激活，如果激活失败，会自动提交激活
	 */
	@Override
	public void activateUser() {
		// Compares the configured main process name with the current one; note that mInitParam is
		// read without the getContext check.
		if (mInitParam.getMainProcessName().equals(Helper.getCurrProcessName(mContext))) {
			final SharedPreferences sp = LocalSP.get();
			boolean isUserHasBeenActivated = sp.getBoolean("user_has_been_activated", false);
			if (isUserHasBeenActivated) {
				// 用户曾经激活过，不再重复激活
				return;
			}

			//配置用户激活陪标志，触发用户激活
			sp.edit().putBoolean("user_activation_has_been_triggered", true).apply();

			TrackHttpRequest httpRequest = new TrackHttpRequest(mStorage);
			mActiveUserExecutor = new UntilSuccessExecutor<>(mContext);
			mActiveUserExecutor.setRetryDelay(0L); // 一次都不重复请求.
			mActiveUserExecutor.setMaxRetryNum(1);
			// Runs when the task completes; the activated flag set here makes later calls to
			// activateUser return early.
			mActiveUserExecutor.setCallback(userInfoResponse -> {
				SharedPreferences sp1 = LocalSP.get();
				// 设置激活用户标志
				SharedPreferences.Editor editor = sp1.edit();
				editor.putBoolean("user_has_been_activated", true).apply();

				UserInfo userInfo = userInfoResponse.getUserInfo();
				Logger.i("用户激活成功！");
				Logger.i(String.valueOf(userInfo));
				// 激活成功后设置用户的激活时间
				long activatedTime = sp1.getLong("user_activated_time", -1);
				// -1 marks an activation time that was never recorded, so the first success fixes
				// it and later successes keep the original time.
				if (activatedTime == -1) {
					activatedTime = System.currentTimeMillis();
					editor.putLong("user_activated_time", activatedTime).apply();
				}
				// 检测次日留存事件是否需要上报产生
				checkSecondaryRetentionEvent(sp1, activatedTime);
			});

			Logger.i("发起用户激活请求...");
			mActiveUserExecutor.execute(new ActivateUserTask(httpRequest));
		} else {
			Logger.i("用户必须在主进程激活！");
		}
	}

	@Override
	public void fetchAuditInfo() {
		AuditHttpRequest httpRequest = new AuditHttpRequest();
		mFetchAuditInfoExecutor = new UntilSuccessExecutor<>(mContext);
		mFetchAuditInfoExecutor.setRetryDelay(0L); // 一次都不重复请求.
		mFetchAuditInfoExecutor.setMaxRetryNum(1);
		mFetchAuditInfoExecutor.setCallback(auditInfoResponse -> {
			// Only a non-null response with status 0 is saved; any other status leaves the stored
			// audit info unchanged.
			if (auditInfoResponse != null && 0 == auditInfoResponse.getStatus()) {
				AuditInfo auditInfo = auditInfoResponse.getAuditInfo();
				//这里，由数据仓库负责观察变化，触发回调
				mStorage.saveAuditInfo(auditInfo);
			}
		});
		mFetchAuditInfoExecutor.execute(new AuditInfoTask(httpRequest));
	}

	@Override
	public boolean isAuditing() {
		getContext();
		AuditInfo auditInfo = mStorage.readAuditInfo();
		// Null audit info, i.e. not fetched yet, counts as not auditing.
		return auditInfo != null && auditInfo.getAuditState() == 1;
	}

	private void checkSecondaryRetentionEvent(SharedPreferences sp, long activatedTime) {
		boolean isTracked = sp.getBoolean("second_retention_tracked", false);
		if (!isTracked) {
			// Example: activated on day D. If now is past the end of D+1 nothing happens. If
			// isSecondDay is true the event is stored at once; otherwise, while still on D, an
			// alarm is set for the start of D+1.
			long nextDayEndTime = BuyChannelUtils.getSecondDayEndTime(activatedTime);
			long currTime = System.currentTimeMillis();
			if (currTime < nextDayEndTime) {
				if (BuyChannelUtils.isSecondDay(activatedTime)) {
					trackSecondaryRetentionEvent();
				} else {
					makeSecondaryRetentionEventTrackingAlarm(activatedTime);
				}
			}
		}
	}

	/**
	 * 请求一个次日留存事件定时事件，在激活时间的次日开始之时触发
	 *
	 * @param activatedTime 用户激活时间
	 */
	private void makeSecondaryRetentionEventTrackingAlarm(long activatedTime) {
		final String action = mContext.getPackageName() + ACTION_SECONDARY_RETENTION_EVENT;

		BroadcastReceiver br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (action.equals(intent.getAction())) {
					// Unregisters itself so the receiver runs at most once per registration.
					mContext.unregisterReceiver(this);
					trackSecondaryRetentionEvent();
				}
			}
		};
		// A runtime-registered receiver lives only as long as the process; if the process dies
		// first, the next main-process init reruns checkSecondaryRetentionEvent.
		mContext.registerReceiver(br, new IntentFilter(action));

		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		long triggerAtTime = BuyChannelUtils.getSecondDayStartTime(activatedTime); // 在当前天的次日开始之时进行回调设定

		Intent updateIntent = new Intent(action);
		// Same action and request code 0, so repeated calls reuse one PendingIntent and
		// FLAG_UPDATE_CURRENT replaces its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// KitKat 开始使用精准闹钟API
		triggerAlarm(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
	}

	private void triggerAlarm(AlarmManager alarmManager, int type, long triggerAtTime, PendingIntent operation) {
		try {
			// From KitKat on, AlarmManager.set may be delayed by batching, so setExact is used for
			// the day boundary; any exception skips the alarm silently.
			if (Machine.IS_SDK_ABOVE_KITKAT) {
				alarmManager.setExact(type, triggerAtTime, operation);
			} else {
				alarmManager.set(type, triggerAtTime, operation);
			}
		} catch (Exception ignored) {
		}
	}

	private void trackSecondaryRetentionEvent() {
		final SharedPreferences sp = LocalSP.get();
		// Checked again here because both the immediate path and the alarm path lead here; the
		// flag ensures the event is saved once.
		boolean isTracked = sp.getBoolean("second_retention_tracked", false);
		if (!isTracked) {
			Event.Builder eb = new Event.Builder("day2Retention");
			long eventTime = System.currentTimeMillis();
			eb.eventTime(eventTime);
			// Saving it leads to the dispatcher's onSecRetainChanged, which uploads it through
			// EventStatistics.
			mStorage.saveSecRetainEvent(eb.build());

			sp.edit().putBoolean("second_retention_tracked", true).apply();
		}
	}

	private boolean isReadPhoneStatePermissionGranted() {
		// 如果是6.0以下，没有运行时权限，因此默认为已授权，或者说忽略该校验
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Context context = getContext();
			PackageManager packageManager = context.getPackageManager();
			return PackageManager.PERMISSION_GRANTED ==
					packageManager.checkPermission("android.permission.READ_PHONE_STATE",
							context.getPackageName());
		} else {
			return true;
		}
	}

	private String initMainProcessOperation() {
		TrackHttpRequest httpRequest = new TrackHttpRequest(mStorage);
		mEventStatistics = new EventStatistics(mStorage, httpRequest);

		// Upgraded users get only the Statistics103 upgrade record; no audit, user info,
		// activation or retention work is done.
		if (mIsUpFromOldSdk) {
			Statistics103.upFromUpgrade(mContext);
			return "识别为从BuyChannelSdk升级上来的用户，不走自归因";
		} else {
			AuditInfo auditInfo = mStorage.readAuditInfo();
			if (auditInfo == null) {
				fetchAuditInfo();
			}

			// Uses the value cached when the dispatcher was built in init, that is, the user info
			// stored before this launch.
			UserInfo userInfo = mCallbackDispatcher.getCurUserInfo();
			if (userInfo == null) {
				setupUserInfoRequest(httpRequest);
			}

			final SharedPreferences sp = LocalSP.get();
			boolean isUserHasBeenActivated = sp.getBoolean("user_has_been_activated", false);
			if (!isUserHasBeenActivated) {
				boolean isUserActivationTriggered = sp.getBoolean("user_activation_has_been_triggered", false);
				if (isUserActivationTriggered) {
					activateUser();
				}
			} else {
				// Already activated: only the retention check remains, using the stored activation
				// time.
				long activatedTime = sp.getLong("user_activated_time", -1);
				checkSecondaryRetentionEvent(sp, activatedTime);
			}
			return "track user";
		}
	}

	/** 这里控制着获取用户信息的逻辑，是重点，建议多Debug */
	private void setupUserInfoRequest(TrackHttpRequest httpRequest) {
		// The helper watches request state and is told in the callback when it finishes.
		httpRequest.setStateListener(mHelper = new CallbackStatisticHelper());
		mHelper.onInit(mContext);
		mFetchUserInfoExecutor = new UntilSuccessExecutor<>(mContext);
		mFetchUserInfoExecutor.setRetryDelay(0L); // 一次都不重复请求.
		mFetchUserInfoExecutor.setMaxRetryNum(1);
		mFetchUserInfoExecutor.setCallback((userInfoResponse) -> {
			mHelper.onCallbackFinish();
			// -1 is an organic user, 3 is a response without user info, and 1 is a bought
			// (non-organic) user, as Statistics103.Uf names them. Statistics103 receives this code.
			int userFrom = Statistics103.Uf.organic;
			UserInfo userInfo = userInfoResponse.getUserInfo();

			// A successful response with no user info is stored as an organic UserInfo but
			// reported to Statistics103 as unrecognize, not organic.
			if (userInfo == null) {
				userFrom = Statistics103.Uf.unrecognize;
				userInfo = new UserInfo();
				userInfo.setUserFrom(Statistics103.Uf.organic);
				Logger.i("服务器响应成功，但userInfo 为空的情况，则认为是自然用户");
			} else {
				if (!userInfo.isOrganic()) {
					userFrom = Statistics103.Uf.buy;
				}
			}

			mStorage.saveUserInfo(userInfo);
			// noinspection ConstantConditions 此时userInfo 一定不会为null
			Statistics45.upload(mContext, userInfo,
					isReadPhoneStatePermissionGranted() && (userInfo.isBuy() || mStorage.isAgreePrivacy()));
			Statistics103.upUserFrom(mContext, userFrom);
			Logger.i("获取用户信息成功！");
		});
		Logger.i("发起获取用户信息请求...");
		mFetchUserInfoExecutor.execute(new UserInfoTask(httpRequest));
	}

	static class Holder {
		static final CoreBuyTracker ourInstance = new CoreBuyTracker();
	}

	/**
	 * Receives storage change events, keeps the latest user info and fans values out to callbacks
	 * through a BuyCallbackRegistry.
	 */
	final class CallbackDispatcher implements BuyDataStorage.IDataChangeListener {
		private UserInfo mCurUserInfo;
		private final BuyCallbackRegistry mRegistry;

		public CallbackDispatcher() {
			mCurUserInfo = mStorage.readUserInfo();
			// When user info is already stored, it is set as the registry's current params at
			// construction.
			mRegistry = new BuyCallbackRegistry(true);
			if (mCurUserInfo != null) {
				mRegistry.setCurParams(new Object[]{mCurUserInfo});
			}
		}

		public UserInfo getCurUserInfo() {
			return mCurUserInfo;
		}

		@Override
		public void onUserInfoChanged() {
			UserInfo userInfo = mStorage.readUserInfo();
			if (userInfo == null) {
				return;
			}

			// 同步上传19协议
			if (!mStorage.hadUp19()) {
				mInitParam.getStatistic19Uploader().syncUpload19Statistic();
				mStorage.set19Uped();
			}

			mCurUserInfo = userInfo;
			mRegistry.notifyListeners(userInfo);
		}

		@Override
		public void onSecRetainChanged() {
			// mEventStatistics exists only after initMainProcessOperation, so in other processes
			// the retention event is not uploaded from here.
			if (mEventStatistics == null) {
				return;
			}

			Event event = mStorage.readSecRetainEvent();
			if (event != null) {
				mEventStatistics.upEvent(event);
			}
		}

		@Override
		public void onAuditInfoChanged() {
			AuditInfo auditInfo = mStorage.readAuditInfo();
			// Passed on as read, so listeners may receive null.
			mRegistry.notifyListeners(auditInfo);
		}

		void registerBuyCallback(BuyCallback buyCallback) {
			// Null callbacks are ignored on register; unregister passes its argument straight to
			// the registry.
			if (buyCallback != null) {
				mRegistry.register(buyCallback);
			}
		}

		void unregisterBuyCallback(BuyCallback buyCallback) {
			mRegistry.unregister(buyCallback);
		}
	}
}
