package com.poc.idiomx

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.poc.idiomx.dialog.DialogContainer
import com.poc.idiomx.dialog.DialogEvent
import com.poc.idiomx.dialog.DialogManager
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.sound.SoundManager
import com.poc.idiomx.splash.SplashAdLayer
import com.poc.idiomx.splash.SplashEvent
import com.poc.idiomx.splash.UserAgreeDialog
import com.poc.idiomx.sdk.SdkLoader
import com.cs.bd.buytracker.BuyTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The one activity: hosts the navigation graph's screens and, above them, the app's overlays.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var dialogContainer: DialogContainer
    private lateinit var splashAdLayer: SplashAdLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IdiomAppState.setActivity(this)
        FocusJobManager.setActivity(this)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_main)
        dialogContainer = findViewById(R.id.dialog_container)
        splashAdLayer = findViewById(R.id.splash_ad_layer)
        SoundManager.playMusic(R.raw.bgm)
        if (PersistenceManager.sharedPref.getValue("KEY_USER_AGREED", false)) startSplash() else askConsent()
    }

    /** Whether the app's screen is in front of the user (ExternalPopupMgr then shows no card). */
    fun isForeground(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** First start: the SDKs and the splash wait for the user's consent. */
    private fun askConsent() {
        UserAgreeDialog(this).apply {
            // back would close it without consent
            setCancelable(false)
            setOnDismissListener {
                if (isConfirmClicked) {
                    SdkLoader.loadAllSdks(applicationContext)
                    BuyTracker.Get.onUserAgreePrivacy()
                    startSplash()
                }
            }
        }.show()
    }

    /** Cold-start splash; a launch from the out-of-app card (extra "fun_id") counts as a push. */
    private fun startSplash() {
        splashAdLayer.reportStartPage(intent.hasExtra("fun_id"))
        // Nothing to continue: the layer hides itself over the screen already below it.
        splashAdLayer.showWithCallback(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            DialogEvent.DIALOG_SHOW -> dialogContainer.showDialog(event.dialog)
            DialogEvent.DIALOG_HIDE -> dialogContainer.hideDialog(event.dialog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSplashEvent(event: SplashEvent) {
        when (event.type) {
            SplashEvent.EVENT_TYPE_CAN_SHOW_AD_FLAG -> SplashAdLayer.setCanShowAdFlag(event.flag)
            SplashEvent.EVENT_TYPE_CALLBACK -> splashAdLayer.showWithCallback(event.callback)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (dialogContainer.dismissTop()) return
        if ((getTopFragment() as? BaseFragment)?.onBackPressed() == true) return
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        splashAdLayer.onResume()
        SoundManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        SoundManager.onPause()
    }

    override fun onStop() {
        super.onStop()
        splashAdLayer.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        FocusJobManager.onFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        FocusJobManager.clearAllJobs(this)
        DialogManager.onActivityDestroyed(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
