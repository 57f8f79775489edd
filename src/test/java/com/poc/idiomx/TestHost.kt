package com.poc.idiomx

import android.os.Looper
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
 * (every raw sound answers as a half-second clip) and the game's server (the stand-in, on the
 * port and keys of res/values/server.xml).
 */
object TestHost {
    fun prepare() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    fun startServer(): GameServer {
        val app = RuntimeEnvironment.getApplication()
        val port = android.net.Uri.parse(app.getString(R.string.user_host)).port
        return GameServer.start(port, app.getString(R.string.api_key),
            app.getString(R.string.secret_key), app.getString(R.string.des_key))
    }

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
