/*
 * Non-cancellable pause dialog whose pause image, when tapped, calls the listener's onResume. The
 * dialog never dismisses itself, so the listener has to close it and resume the game.
 */
package com.poc.idiomx.func.wordguess

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.view.SoundImageView

class WordGuessPauseDialog(
    activity: FragmentActivity,
    tag: String
) : BaseDialog<WordGuessPauseDialog>(activity, tag) {

  private var listener: OnPauseListener? = null

  init {
    setCancelable(false)
    contentView.findViewById<SoundImageView>(R.id.iv_pause).setOnClickListener {
      onPauseClicked(it)
    }
  }

  private fun onPauseClicked(view: View) {
    // Without a listener set, the tap does nothing and the dialog stays open.
    listener?.onResume()
  }

  fun getOnPauseListener(): OnPauseListener? = listener

  fun setOnPauseListener(l: OnPauseListener?) {
    listener = l
  }

  override fun getLayoutRes() = com.idioms.miaobi.R.layout.dlg_word_guess_pause

  interface OnPauseListener {
    fun onResume()
  }
}
