package com.poc.idiomx

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.poc.idiomx.dialog.DialogContainer
import com.poc.idiomx.dialog.DialogManager
import com.cs.bd.ad.manager.extend.AdShowUtil
import com.poc.idiomx.viewmodel.event.State
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import standin.server.GameServer
import java.time.Duration

/**
 * What a device and the world give the app and Robolectric does not by itself: media that plays
 * (every raw sound answers as a minute-long clip: Robolectric's player doubles its pending events at
 * each loop of a looping clip, so the background music must not loop within a test), a device id and
 * the game's server (the stand-in, on the port and keys of res/values/server.xml).
 */
object TestHost {
    fun prepare() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        setDeviceId("robolectric-device")
    }

    fun startServer(): GameServer {
        val app = RuntimeEnvironment.getApplication()
        val port = android.net.Uri.parse(app.getString(R.string.user_host)).port
        return GameServer.start(port, app.getString(R.string.api_key),
            app.getString(R.string.secret_key), app.getString(R.string.des_key))
    }

    /**
     * A first start as a user makes it: consent agreed, the splash ad closed, then the data load
     * signs a visitor in and the app reaches the home screen with its data loaded (a new user's gift
     * dialog is then on show).
     */
    fun startToHome(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val layer = activity.findViewById<View>(R.id.splash_ad_layer)
        val root = activity.window.decorView
        idleUntil { layer.visibility != View.VISIBLE || (root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG)?.width ?: 0) > 0 }
        root.findViewWithTag<View>(AdShowUtil.CLOSE_TAG)?.let { tap(activity, it) }
        idleUntil { navController(activity).currentDestination?.id == R.id.main_fragment }
        idleUntil { AppDataLoader.dataState.value?.status is State.Success }
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /** A finger's tap at the middle of the view: down and up, dispatched to the activity's window. */
    fun tap(activity: Activity, view: View) {
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val x = xy[0] + view.width / 2f
        val y = xy[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Closes whatever dialogs show or wait (the play guide of stage 1, a gift), as a user would. */
    fun closeDialogs(activity: FragmentActivity) {
        val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
        idleUntil {
            if (DialogManager.isDialogShowing()) container.dismissTop()
            !DialogManager.isDialogShowing() && container.visibility != View.VISIBLE
        }
    }

    fun navController(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /** Turns the main looper until the condition holds, as a device would while the app works. */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** The device identity a visitor registers with. */
    fun setDeviceId(id: String) {
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID, id)
    }

    /**
     * Runs the block off the main thread while the main looper keeps turning, as it does on a
     * device, and returns its result (or throws what it threw).
     */
    @Suppress("OPT_IN_USAGE")
    fun <T> runAsync(block: suspend () -> T): T {
        var result: Result<T>? = null
        GlobalScope.launch(Dispatchers.IO) { result = runCatching { block() } }
        val deadline = System.currentTimeMillis() + 20_000
        while (result == null) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }
}
