/*
 * Loads app-wide data whenever a user arrives and resets daily counters once per server day. Each
 * non-null user from the user view model starts a full initialization. That initialization
 * publishes Success or Error, with elapsed millis, in dataState. It then runs the daily reset if
 * the stored refresh time falls on an earlier day. After server time is ready, a repeating alarm
 * broadcasts back to this same object, which repeats the day check and resets with a config
 * reload. loadState gates startLoad: startLoad runs only from NOT_START, and loadState returns to
 * NOT_START only after a user-triggered init or a scheduled refresh ends.
 */
package com.poc.idiomx

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.abtest.ConfigState
import com.poc.idiomx.adconfig.AdValueConfig
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.viewmodel.CoinOptViewModel
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.data.WithdrawViewModel
import com.poc.idiomx.data.resource.Resource
import com.poc.idiomx.viewmodel.event.State
import com.poc.idiomx.dialog.ErrorDialog
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.func.wordguess.WordGuessMgr
import com.poc.idiomx.net.bean.CustomizedConfig
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.UserBean
import com.poc.idiomx.task.ActivitiesDataMgr
import com.poc.idiomx.time.ServerTimeState
import com.poc.idiomx.utils.TimeUtils
import com.cs.bd.commerce.util.Machine
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object AppDataLoader : BroadcastReceiver() {

    /**
     * LOADING makes startLoad a no-op; startLoad and onReceive set it, and onUserBeanChanged and
     * onReceive reset it.
     */
    val loadState: MutableLiveData<LoadState> = MutableLiveData(LoadState.NOT_START)
    enum class LoadState {
        NOT_START, LOADING
    }
    /**
     * Null until the first init or network check. errorCode 0 means onNetworkReady found no
     * network, and onAvailable uses it to resume loading; 1 means init threw or the user had no
     * coin info.
     */
    val dataState: MutableLiveData<Resource<State>> = MutableLiveData<Resource<State>>()

    private val userViewModel by lazy {
        AppViewModelProvider.instance.get(UserViewModel::class.java)
    }
    /**
     * One shared instance is passed to registerNetworkCallback.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = ConnectivityCallback()

    /**
     * Runs once, on first access to the object; neither the receiver nor the userData observer is
     * removed here, so both last for the process.
     */
    init {
        registerRefreshReceiver()
        userViewModel.userData.observeForever { info: UserBean? ->
            info?.let { onUserBeanChanged(it) }
        }
    }

    private fun onUserBeanChanged(info: UserBean) {
        GlobalScope.launch(Dispatchers.Main) {
            initInternal(IdiomAppState.context, true, info)
            // The !! holds because initInternal assigns dataState on every path, including its
            // catch.
            val load = dataState.value!!
            if (load.status is State.Success) {
                val lastRefreshTime =
                    PersistenceManager.sharedPref.getValue("KEY_LAST_REFRESH_APP_DATA_TIME", 0L)
                // With no stored time the default 0 is never the same day, so the first successful
                // init also resets. skipUserInfo is true because initInternal has just loaded the
                // idiom config and cash-out rules.
                if (!TimeUtils.isSameDay(TimeUtils.getServerTime(), lastRefreshTime)) {
                    refreshData(IdiomAppState.context, true)
                }
            }
            // Reached after success or failure alike, so a later startLoad can run again.
            loadState.notify(LoadState.NOT_START)
        }
    }

    /**
     * Steps run strictly in sequence. A throw from any of them skips the rest and is reported as
     * Error(1) with elapsed millis, the same as missing coin info.
     */
    private suspend fun initInternal(context: Context, isInitial: Boolean, user: UserBean) {
        val start = System.currentTimeMillis()
        try {
            LogUtils.d("AppDataLoader", "开始初始化")
            // init idiom data
            val idiomViewModel = AppViewModelProvider.instance.get(IdiomViewModel::class.java)
            idiomViewModel.initConfig(isInitial)

            // init opt
            val optViewModel = AppViewModelProvider.instance.get(CoinOptViewModel::class.java)
            if (optViewModel.hasPendingOrders()) {
                optViewModel.processAllPendingOrders()
            }
            optViewModel.initData(isInitial)

            // init withdraw
            val withdrawViewModel = AppViewModelProvider.instance.get(WithdrawViewModel::class.java)
            withdrawViewModel.loadCashOutRule()

            val userViewModel = AppViewModelProvider.instance.get(UserViewModel::class.java)
            userViewModel.fetchUserInfoIfNeeded()
            LogUtils.d("AppDataLoader", "完成初始化")

            //检查用户信息
            if (user.coinInfoData.value == null) {
                // Reads the bean passed in, not what fetchUserInfoIfNeeded may have loaded, and
                // StageManager is then skipped.
                LogUtils.d("AppDataLoader", "用户信息为空")
                dataState.value = Resource(State.Error(1, event = System.currentTimeMillis() - start))
                return
            }
            LogUtils.d("AppDataLoader", "获取到用户信息")

            StageManager.initStages(context)
            dataState.value = Resource(State.Success(System.currentTimeMillis() - start))
        } catch (e: Exception) {
            e.printStackTrace()
            dataState.value = Resource(State.Error(1, event = System.currentTimeMillis() - start))
        }

    }

    /**
     * Registers for the alarm's action now, but the alarm waits for server time, since its trigger
     * time is computed from TimeUtils.getServerTime().
     */
    private fun registerRefreshReceiver() {
        val context = IdiomAppState.context
        val filter = IntentFilter().apply {
            addAction("com.idioms.miaobi.ACTION_REFRESH_TODAY")
        }
        context.registerReceiver(this, filter)
        val livedata = ServerTimeState.serverTimeReady()
        livedata.observeForever(object : Observer<Boolean> {
            override fun onChanged(ready: Boolean) {
                // The alarm is scheduled once the server time is ready. Removing the observer
                // keeps later changes from rescheduling it.
                if (ready) {
                    scheduleDailyAlarm(context)
                    livedata.removeObserver(this)
                }
            }
        })
    }

    private fun startLoad() {
        if (loadState.value == LoadState.NOT_START) {
            loadState.notify(LoadState.LOADING)
            // With the ad-value config enabled, visitor registration waits until config 1171
            // settles; otherwise it registers at once. The observer is attached before
            // requestConfig so the request's result can reach it.
            val config = ABTestManager.getConfigBean(1171) as AdValueConfig
            if (config.isEnabled()) {
                val liveData = ABTestManager.getConfigLiveData(1171)
                liveData.observeForever(object : Observer<ConfigState?> {
                    override fun onChanged(state: ConfigState?) {
                        // The visitor is registered once AB config 1171 settles either way. The observer
                        // then removes itself so registration happens once.
                        if (state is ConfigState.Success || state is ConfigState.Error) {
                            userViewModel.registerVisitor()
                            liveData.removeObserver(this)
                        }
                    }
                })

                // No new request once the AB config 1171 has loaded.
                if (!ABTestManager.isConfigLoaded(1171)) {
                    ABTestManager.requestConfig(IdiomAppState.context, 1171)
                }
            } else {
                userViewModel.registerVisitor()
            }
        }
    }

    /**
     * When skipUserInfo is false and the network is up, the idiom config and cash-out rules are
     * reloaded first. Exceptions there are swallowed, so the daily resets below still run, as they
     * also do offline.
     */
    private suspend fun refreshData(context: Context, skipUserInfo: Boolean) {
        if (!skipUserInfo && Machine.isNetworkOK(context)) {
            try {
                IdiomViewModel::class.java.let {
                    AppViewModelProvider.instance.get(it).initConfig(true)
                }
                AppViewModelProvider.instance.get(WithdrawViewModel::class.java).loadCashOutRule(true)
            } catch (ignored: Exception) {
            }
        }

        // reset main page task data
        ActivitiesDataMgr.get.resetAll()

        // reset guess data
        WordGuessMgr.resetDailyCount()

        // reset floating data
        CustomizedConfig.FloatingBoxConfig.setCurrentConfigIndex(0)

        // Posted after the resets, so subscribers read the cleared values.
        EventBus.getDefault().post(RefreshEvent())

        // Stored as server time to match the isSameDay checks, which marks today done so a second
        // trigger on the same day does nothing.
        PersistenceManager.sharedPref
            .putValue("KEY_LAST_REFRESH_APP_DATA_TIME", TimeUtils.getServerTime())
            .putValue("KEY_QUIZ_INTERSTITIAL_AD_SHOWN", false)
            // reset play idiom quiz count
            .putValue("KEY_PER_DAY_PLAY_IDIOM_QUIZ_COUNT", 0)
            .apply()
    }

    private fun scheduleDailyAlarm(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val currentTimeMillis = TimeUtils.getServerTime()
        val random = Random()
        // nextInt(16) gives 0–15, plus 5 gives 5–20 minutes after the next day starts. For
        // example, 7 gives 12 × 60 × 1000 = 720000 ms.
        val nextDayStart =
            TimeUtils.getSecondDayStartTime(currentTimeMillis) + (random.nextInt(16) + 5) * 60 * 1000L

        // Same request code 100 and same intent with FLAG_UPDATE_CURRENT, so rescheduling replaces
        // the earlier alarm instead of adding one; setPackage keeps the broadcast inside this app.
        am.setRepeating(
            AlarmManager.RTC_WAKEUP,
            nextDayStart, AlarmManager.INTERVAL_DAY,
            PendingIntent.getBroadcast(
                context,
                100,
                Intent(
                    "com.idioms.miaobi.ACTION_REFRESH_TODAY"
                ).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * The callback is registered before the network check, so a later reconnect reaches
     * onAvailable even when this call returns early.
     */
    fun onNetworkReady(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        if (!Machine.isNetworkOK(context)) {
            dataState.setValue(Resource(State.Error(0)))
            val activity = IdiomAppState.getActivity()
            activity?.let {
                ErrorDialog.show(
                    it, "0", R.string.network_error, R.string.retry
                ) { dialog -> if (Machine.isNetworkOK(IdiomAppState.context)) {
                        dialog.dismiss()
                    } else {
                        toast(R.string.network_error)
                    } }
            }
            return
        }
        startLoad()
    }


    class RefreshEvent
    /**
     * ConnectivityManager delivers these callbacks on its own thread, so each handler hands its
     * work to post.
     */
    class ConnectivityCallback : ConnectivityManager.NetworkCallback() {

        private fun showNetworkDialog() {
            val activity = IdiomAppState.getActivity()
            activity?.let {
                ErrorDialog.showNetworkError(it)
            }
        }

        override fun onAvailable(network: Network) {
            post {
                ErrorDialog.dismiss("0")
                // Error code 0 means the initial load never started, so it starts now. Any other
                // existing state only reloads the idiom config without the initial flag. A null
                // state does nothing.
                val code = dataState.value?.status?.errorCode
                if (code == 0) {
                    startLoad()
                } else if (dataState.value != null) {
                    GlobalScope.launch(Dispatchers.Main) {
                        IdiomViewModel::class.java.let {
                            AppViewModelProvider.instance.get(it).initConfig(false)
                        }
                    }
                }
            }
        }

        /**
         * The dialog shows only if an activity is current; nothing is queued otherwise.
         */
        override fun onLost(network: Network) {
            post { showNetworkDialog() }
        }

        override fun onUnavailable() {
            post { showNetworkDialog() }
        }
    }

    /**
     * The alarm acts only after a successful init. When the state is null or Error, the day's
     * reset is left to the next user init in onUserBeanChanged, and the same-day check stops a
     * second reset after that path has run.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.idioms.miaobi.ACTION_REFRESH_TODAY" -> {
                GlobalScope.launch(Dispatchers.Main) {
                    val load = dataState.value
                    if (load != null && load.status is State.Success) {
                        val lastRefreshTime = PersistenceManager.sharedPref
                            .getValue("KEY_LAST_REFRESH_APP_DATA_TIME", 0L)
                        if (!TimeUtils.isSameDay(TimeUtils.getServerTime(), lastRefreshTime)) {
                            // LOADING for the refresh's duration blocks startLoad, keeping visitor
                            // registration from overlapping the refresh.
                            loadState.notify(LoadState.LOADING)
                            refreshData(context, false)
                            loadState.notify(LoadState.NOT_START)
                        }
                    }
                }
            }
        }
    }
}
