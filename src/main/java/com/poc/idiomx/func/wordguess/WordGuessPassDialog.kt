/*
 * Non-cancellable dialog that fills a progress bar over one second and then notifies its
 * OnPassFinishListener. The CountDownTimer is created and started in init, so the countdown begins
 * when the dialog is constructed, not when it is shown. A listener set more than a second after
 * construction therefore misses onFinish.
 */
package com.poc.idiomx.func.wordguess

import android.os.Build
import android.os.CountDownTimer
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog

class WordGuessPassDialog(
    activity: FragmentActivity,
    tag: String
) : BaseDialog<WordGuessPassDialog>(activity, tag) {

  private var timer: CountDownTimer? = null
  private var listener: OnPassFinishListener? = null

  init {
    setCancelable(false)

    timer = object : CountDownTimer(1000, 40) {
      override fun onFinish() {
        // The final tick can come before the bar is full, so onFinish forces it to 1000 before
        // calling the listener.
        setProgressValue(1000)
        listener?.onFinish()
      }

      override fun onTick(millisUntilFinished: Long) {
        // Progress is the elapsed time in milliseconds; for example, 760 ms remaining gives 240.
        setProgressValue((1000 - millisUntilFinished).toInt())
      }
    }

    timer?.start()
  }

  private fun setProgressValue(value: Int) {
    // The animated setProgress(int, boolean) overload exists only from API 24 (N); older devices
    // set the value without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      contentView.findViewById<ProgressBar>(R.id.pb_word_guess_pass).setProgress(value, true)
    } else {
      contentView.findViewById<ProgressBar>(R.id.pb_word_guess_pass).progress = value
    }
  }

  fun getOnPassFinishListener(): OnPassFinishListener? = listener

  fun setOnPassFinishListener(listenr: OnPassFinishListener?) {
    this.listener = listenr
  }

  override fun getLayoutRes() = com.idioms.miaobi.R.layout.dlg_word_guess_pass

  interface OnPassFinishListener {
    fun onFinish()
  }

  companion object
}
