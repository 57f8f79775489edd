/*
 * Restarts a five-second countdown that ticks once per second and shows the close label with the
 * seconds left.
 */
package com.poc.idiomx.splash

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.poc.idiomx.R
import com.poc.idiomx.ads.TimeTask

class CountdownStarter internal constructor(private val layer: SplashAdLayer) : TimeTask {
    override fun run() {
        // Cancels any running timer first, so two countdowns never update the label at once.
        layer.countDownTimer?.cancel()
        layer.countDownTimer = null
        layer.countDownTimer = AdCountdownTimer(layer).also { it.start() }
    }

    class AdCountdownTimer internal constructor(private val layer: SplashAdLayer) :
        CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            layer.findViewById<TextView>(R.id.iv_close).visibility = View.VISIBLE
            // Rounds up by adding one. Example: 4200 ms left gives 4 + 1 = 5, and 300 ms gives 0 +
            // 1 = 1.
            val seconds = (millisUntilFinished / 1000).toInt() + 1
            layer.findViewById<TextView>(R.id.iv_close).text = layer.context.getString(
                com.idioms.miaobi.R.string.ad_count_down,
                seconds
            )
        }

        override fun onFinish() {
        }
    }
}
