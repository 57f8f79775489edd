/*
 * Advances the splash progress bar from the time elapsed since the wait started and ends the wait
 * once progressTimeoutMillis passes. startProgress posts it, it reposts itself every 100 ms, and
 * stopProgress removes it.
 */
package com.poc.idiomx.splash

import android.annotation.SuppressLint
import android.os.Build
import android.widget.ProgressBar
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.R
import kotlin.math.roundToInt

class ProgressUpdater internal constructor(private val layer: SplashAdLayer) : Runnable {
    @SuppressLint("SetTextI18n")
    override fun run() {
        // Without the bar nothing is reposted, so the loop stops.
        if (layer.findViewById<ProgressBar>(R.id.progress_bar) == null) return
        val elapsed = System.currentTimeMillis() - layer.progressStartTime
        if (elapsed >= layer.progressTimeoutMillis) {
            layer.progress = layer.findViewById<ProgressBar>(R.id.progress_bar).max
            // Passes the stored callback before pendingCallback is cleared.
            layer.showPendingAd(-1, layer.pendingCallback)
            layer.pendingCallback = null
            layer.timeout = true
            LogUtils.i("SplashAdLayer", "timeout!!!")
        } else {
            // Example: max 100, timeout 15000 ms and elapsed 3000 ms give 100 * 3000 / 15000 = 20.
            layer.progress = (layer.findViewById<ProgressBar>(R.id.progress_bar)
                .max * 1f * elapsed / layer.progressTimeoutMillis).roundToInt()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layer.findViewById<ProgressBar>(R.id.progress_bar)
                ?.setProgress(layer.progress, true)
        } else {
            layer.findViewById<ProgressBar>(R.id.progress_bar)?.progress = layer.progress
        }
        // There is no repost after the timeout, so the loop ends there.
        if (elapsed < layer.progressTimeoutMillis) {
            layer.postDelayed(this, 100)
        }
    }
}
