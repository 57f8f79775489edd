/*
 * A full-screen splash layer blocks touches, reports a start-page event, waits for the buy
 * tracker, then shows an ad before running the caller's callback. showWithCallback and onResume
 * start the flow. prepareAndShow and loadAd choose between a cached ad bean, a network request or
 * an immediate finish, and these paths end in showPendingAd, showAdBean or clearAdContainer. While
 * it waits, ProgressUpdater fills the bar and may end the wait on timeout, so pendingCallback,
 * progressRunning and timeout are shared with it. Companion state is shared by all instances:
 * lifecycle tracking decides when a return from the background may reload, and onHidden fires once
 * when the layer hides.
 */
package com.poc.idiomx.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdController
import com.cs.bd.ad.manager.extend.NativeAdContainer
import com.cs.bd.buytracker.BuyCallbackAdapter
import com.cs.bd.buytracker.data.http.model.audit.AuditInfo
import com.cs.bd.buytracker.data.http.model.vrf.UserInfo
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.ActivityLifecycleAdapter
import com.poc.idiomx.AppDataLoader
import com.poc.idiomx.R
import com.poc.idiomx.ads.IdiomAdHelper
import com.poc.idiomx.ads.LevelLoadAdParameter
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.sdk.BuyChannelSdkProxy
import com.poc.idiomx.sdk.SdkLoader
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.func.main.widget.StrokeTextView
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import com.poc.idiomx.func.quiz.view.IdiomGridLayout
import com.poc.idiomx.func.quiz.view.WordOptionsLayout

class SplashAdLayer(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    
    /**
     * Set when the ad reports it was shown and cleared by resetState. While it is true, onResume
     * does not reload and a late request result only runs the callback.
     */
    private var adShown = false
    /**
     * CountdownStarter replaces this timer after cancelling the previous one.
     */
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Keeps startProgress from posting a second updater and makes onResume skip reloading while a
     * wait runs.
     */
    private var progressRunning = false
    /**
     * Set by ProgressUpdater when the wait exceeds progressTimeoutMillis and never cleared in this
     * class, so later prepareAndShow calls on this instance skip the ad request.
     */
    internal var timeout = false
    internal var progressTimeoutMillis = 15000L
    /**
     * The callback a progress timeout should run. Other paths clear it when they take over.
     */
    internal var pendingCallback: (() -> Unit)? = null
    internal var progressStartTime = 0L
    internal var progress = 0

    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Kept in a companion weak reference so isLayerVisible can query the current layer without
        // holding a detached view.
        layerRef = WeakReference(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the reference only if it still points here, so detaching an older layer does not
        // drop a newer one.
        if (layerRef?.get() == this) layerRef = null
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // consume all touch events
        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts hidden: clearAdContainer empties the container, makes the layer invisible and
        // fires any pending onHidden action.
        clearAdContainer()
        // closing only clears the ad content, the layer itself stays visible
        findViewById<TextView>(R.id.iv_close).setOnClickListener { 
            findViewById<NativeAdContainer>(R.id.fullscreen_splash_container)?.removeAllViews()
            findViewById<NativeAdContainer>(R.id.fullscreen_splash_container)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun onResume() {
        // Only the resume right after the background may reload; a later one (no stop) does not.
        val wasInBackground = inBackground
        // The flag is read and reset before any early return, so a resume that cannot reload still
        // uses it up.
        inBackground = false
        if (!SdkLoader.isLoaded) return
        if (progressRunning || adShown) return
        val now = System.currentTimeMillis()
        // Example: a stop at 1000 ms and a resume at 12000 ms give 11000 > 10000, so a reload may
        // start. A resume at 9000 ms does not.
        if (wasInBackground && now - stopTimeMillis > 10_000) {
            // Also needs the ad flag, ads enabled and exactly one started activity.
            if (isCanShowAd() && activityCount.size == 1 && IdiomAdHelper.isAdEnabled()) {
                reportStartPage(false)
                loadAd(null)
            }
        }
    }

    fun onStop() {
        // Stored in the companion, so the time outlives this instance and onResume compares
        // against it.
        stopTimeMillis = System.currentTimeMillis()
        LogUtils.i(TAG, "onStop")
    }

    fun reportStartPage(isPush: Boolean) {
        visibility = View.VISIBLE
        val prefs = PersistenceManager.sharedPref
        // The first display ever gives "1" whatever isPush is. After that a push launch gives "3"
        // and any other launch gives "2".
        val startType = when {
            !prefs.getValue("KEY_SPLASH_HAS_SHOWN", false) -> "1"
            isPush -> "3"
            else -> "2"
        }
        val userType = if (Machine.isNetworkOK(context)) "1" else "2"
        StatisticReporter.report(
            obj = Build.MANUFACTURER,
            optionCode = "startpage_show",
            entrance = startType,
            tabCategory = userType
        )
        // Written after reporting, so only the first report ever carries type "1".
        prefs.putValue("KEY_SPLASH_HAS_SHOWN", true).apply()
    }

    /**
     * Starts the data load, then shows at once if user info and activation are already known.
     * Otherwise it waits for the buy tracker, running the progress bar meanwhile (with the network
     * error tip when offline); its timeout ends the wait with the callback.
     */
    fun showWithCallback(callback: (() -> Unit)?) {
        // The data load does not wait for the buy tracker or depend on the ad gate.
        initManagers()
        if (BuyChannelSdkProxy.isIdentified && BuyChannelSdkProxy.isActivated) {
            prepareAndShow(callback)
        } else {
            // Held so a ProgressUpdater timeout can end the wait with this callback if the tracker
            // never answers.
            pendingCallback = callback
            startProgress()
            // Must come after startProgress, which sets the normal tip text that this overwrites.
            if (!Machine.isNetworkOK(context)) {
                findViewById<StrokeTextView>(R.id.tv_progress).setText(com.idioms.miaobi.R.string.network_error)
            }
            // Shared by both listener methods, so only the first qualifying event leads to
            // prepareAndShow.
            var audited = false
            BuyChannelSdkProxy.registerBuyChannelUpdateListener(object : BuyCallbackAdapter() {
                override fun onAuditInfo(auditInfo: AuditInfo) {
                    if (audited || !BuyChannelSdkProxy.isIdentified) return
                    audited = true
                    // View.post runs prepareAndShow on the UI thread, and the listener is removed
                    // inside that posted block.
                    post {
                        prepareAndShow(callback)
                        BuyChannelSdkProxy.unregisterBuyChannelUpdateListener(this)
                    }
                }

                override fun onBuyInfo(userInfo: UserInfo?) {
                    if (audited || !BuyChannelSdkProxy.isActivated) return
                    audited = true
                    post {
                        prepareAndShow(callback)
                        BuyChannelSdkProxy.unregisterBuyChannelUpdateListener(this)
                    }
                }
            })
        }
    }

    private fun prepareAndShow(callback: (() -> Unit)?) {
        // Auditing or non-buy users skip the ad request. showPendingAd still shows a cached ad
        // when user info and activation are known; otherwise it hides the layer and runs the
        // callback.
        if (BuyChannelSdkProxy.isAuditing || !BuyChannelSdkProxy.isBuyUser) {
            stopProgress()
            pendingCallback = null
            showPendingAd(-1, callback)
            return
        }
        checkNewUserGift()
        // A progress timeout already ended the wait, so no request is made and only an already
        // cached ad can be shown.
        if (timeout) {
            stopProgress()
            showPendingAd(-1, callback)
            pendingCallback = null
        } else {
            loadAd(callback)
        }
    }

    private fun checkNewUserGift() {
        val prefs = PersistenceManager.sharedPref
        if (prefs.getValue("KEY_NEW_USER_GIFT_RECEIVED", false)) return
        val levelId = IdiomAdHelper.adConfig().level()
        // The layer's context must be an Activity here, in loadAd and in showAdBean, or the cast
        // throws.
        IdiomAdHelper.preloadAd(context as Activity, levelId)
    }

    private fun initManagers() {
        IdiomGridLayout.initResources(context)
        WordOptionsLayout.initResources(context)
        AppDataLoader.onNetworkReady(context)
    }

    private fun loadAd(callback: (() -> Unit)?) {
        LogUtils.i(TAG, "startLoadAd")
        // Uses the ad-shown flag written in onAdShowed, not the start-page flag.
        val isFirstLaunch = !PersistenceManager.sharedPref.getValue("KEY_SPLASH_AD_HAS_SHOWN", false)
        val levelId = IdiomAdHelper.getLevelConfigFor(isFirstLaunch)

        // Three outcomes: a cached ad is shown at once, an online device requests one while the
        // progress runs, and an offline device hides the layer and runs the callback at once.
        if (AdController.getInstance().hasPendingAdBean(levelId)) {
            showPendingAd(levelId, callback)
            stopProgress()
            pendingCallback = null
            progress = findViewById<ProgressBar>(R.id.progress_bar).max
        } else if (Machine.isNetworkOK(context)) {
            startProgress()
            // Stored so that a timeout before the response can still end the wait with this
            // callback.
            pendingCallback = callback
            AdController.getInstance()
                .with(this)
                .requestAd(
                    LevelLoadAdParameter(context as Activity, levelId, false).apply {
                        splashContainer = findViewById<NativeAdContainer>(R.id.fullscreen_splash_container)
                    }
                ) { id, success ->
                stopProgress()
                // Cleared on response so a later timeout tick cannot run this callback too.
                pendingCallback = null
                progress = findViewById<ProgressBar>(R.id.progress_bar).max
                if (!adShown) {
                    // A successful response is dropped if the layer was hidden meanwhile. The
                    // callback then runs without an ad.
                    if (success && visibility == View.VISIBLE) {
                        showPendingAd(id, callback)
                    } else {
                        clearAdContainer()
                        callback?.invoke()
                    }
                } else {
                    callback?.invoke()
                }
            }
        } else {
            clearAdContainer()
            callback?.invoke()
            stopProgress()
            pendingCallback = null
            progress = findViewById<ProgressBar>(R.id.progress_bar).max
        }
    }

    private fun resetState() {
        // Lets onResume load again after the ad closes.
        adShown = false
        clearAdContainer()
    }

    fun clearAdContainer() {
        findViewById<NativeAdContainer>(R.id.fullscreen_splash_container)?.removeAllViews()
        findViewById<NativeAdContainer>(R.id.fullscreen_splash_container)?.setBackgroundColor(Color.TRANSPARENT)
        // isLayerVisible reports false from here on.
        visibility = View.INVISIBLE
        onHidden?.let {
            // Cleared before it is invoked, so the action runs once and can register a new one
            // through doOnHidden without losing it.
            onHidden = null
            it()
        }
    }

    private fun startProgress() {
        findViewById<StrokeTextView>(R.id.tv_progress).setText(com.idioms.miaobi.R.string.splash_tips)
        // Repeated calls only refresh the tip text. The start time and the posted updater stay, so
        // the timeout counts from the first call.
        if (!progressRunning) {
            progressRunning = true
            progress = 0
            progressStartTime = System.currentTimeMillis()
            post(updateProgress)
        }
    }

    private fun stopProgress() {
        progressRunning = false
        // This works because updateProgress is one instance used for both post and
        // removeCallbacks.
        removeCallbacks(updateProgress)
    }

    private val updateProgress = ProgressUpdater(this)

    private val startCountdown = CountdownStarter(this)

    internal fun showPendingAd(levelId: Int, callback: (() -> Unit)?) {
        // Without user info and activation no ad is shown: the layer hides and the callback runs.
        progress = findViewById<ProgressBar>(R.id.progress_bar)?.max ?: 0
        if (BuyChannelSdkProxy.isIdentified && BuyChannelSdkProxy.isActivated) {
            var actualLevelId = levelId
            // -1 is the marker used by the timeout and prepareAndShow paths. The level is then
            // resolved from the ad-shown flag, as in loadAd.
            if (actualLevelId == -1) {
                actualLevelId = IdiomAdHelper.getLevelConfigFor(
                    !PersistenceManager.sharedPref.getValue("KEY_SPLASH_AD_HAS_SHOWN", false)
                )
            }
            // With no cached bean for that level, the layer hides and the callback runs.
            AdController.getInstance().getPendingAdBean(actualLevelId)?.let {
                showAdBean(it, callback)
            } ?: run {
                clearAdContainer()
                callback?.invoke()
            }
        } else {
            clearAdContainer()
            callback?.invoke()
        }
    }

    private fun showAdBean(adBean: AdBean, callback: (() -> Unit)?) {
        adBean.setInteractionListener(object : AdBean.AdInteractionListenerAdapter() {
            override fun onAdClosed() {
                // resetState hides the layer, which fires any doOnHidden action before the
                // callback.
                resetState()
                callback?.invoke()
            }

            override fun onAdShowFail(adBean: AdBean) {
                // A failed show ends the flow like a close.
                onAdClosed()
            }

            override fun onAdShowed(adBean: AdBean) {
                adShown = true
                // Later loads then choose the level for a launch that is not the first.
                PersistenceManager.sharedPref.putValue("KEY_SPLASH_AD_HAS_SHOWN", true).apply()
                StatisticReporter.reportAdShowValue(adBean.adData!!)
            }
        })
        IdiomAdHelper.showBannerAd(
            context as Activity,
            adBean,
            findViewById(R.id.fullscreen_splash_container),
            startCountdown
        )
    }

    companion object {
        private const val TAG = "SplashAdLayer"
        
        /**
         * Companion fields are shared by all instances for the life of the process.
         */
        private var layerRef: WeakReference<SplashAdLayer>? = null
        private var stopTimeMillis = 0L
        private var canShowAd = false
        private var inBackground = false
        /** Waits for the layer to hide (doOnHidden). */
        private var onHidden: (() -> Unit)? = null
        /**
         * Hash codes of started activities. An empty set means no activity is started.
         */
        private val activityCount = HashSet<Int>()

        fun isCanShowAd(): Boolean = canShowAd

        fun registerLifecycle(application: Application) {
            application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
                override fun onActivityStarted(activity: Activity) {
                    activityCount.add(activity.hashCode())
                }

                override fun onActivityStopped(activity: Activity) {
                    activityCount.remove(activity.hashCode())
                    // Cleared on every stop and set again only when the ad flag is on and no
                    // started activity remains.
                    inBackground = false
                    if (isCanShowAd() && activityCount.isEmpty()) {
                        inBackground = true
                    }
                }
            })
        }

        fun isLayerVisible(): Boolean {
            // False when no layer is attached.
            return layerRef?.get()?.let { it.visibility == View.VISIBLE } ?: false
        }

        /** Runs the action once the visible layer has hidden. */
        fun doOnHidden(action: () -> Unit) {
            // Only one action is held, so a second call before the layer hides replaces the first.
            onHidden = action
        }

        fun setCanShowAdFlag(canShow: Boolean) {
            canShowAd = canShow
        }

        fun postFlagEvent(flag: Boolean) {
            // The event type tells receivers whether to read flag or callback.
            EventBus.getDefault()
                .post(
                    SplashEvent(SplashEvent.EVENT_TYPE_CAN_SHOW_AD_FLAG).apply {
                        this.flag = flag
                    }
                )
        }

        fun postCallbackEvent(callback: () -> Unit) {
            EventBus.getDefault()
                .post(SplashEvent(SplashEvent.EVENT_TYPE_CALLBACK).apply { this.callback = callback })
        }
    }
}
