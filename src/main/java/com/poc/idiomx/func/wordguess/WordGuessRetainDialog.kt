/*
 * Non-cancellable dialog offering two choices, resurrect or quit, that forwards each tap to its
 * OnRetainListener. The dialog does not dismiss itself on either button, so the listener must
 * close it. With no listener set, both buttons do nothing.
 */
package com.poc.idiomx.func.wordguess

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.R
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.view.StrokeTextView

class WordGuessRetainDialog(
    activity: FragmentActivity,
    tag: String,
) : BaseDialog<WordGuessRetainDialog>(activity, tag) {

  private var listener: OnRetainListener? = null

  init {
    setCancelable(false)

    contentView.findViewById<StrokeTextView>(R.id.stv_resurrection).setOnClickListener {
      onResurrectClicked(it)
    }

    contentView.findViewById<StrokeTextView>(R.id.stv_quit).setOnClickListener {
      onQuitClicked(it)
    }
  }

  private fun onResurrectClicked(view: View) {
    listener?.onResurrect()
  }

  private fun onQuitClicked(view: View) {
    listener?.onQuit()
  }

  fun getOnRetainListener(): OnRetainListener? = listener

  fun setOnRetainListener(l: OnRetainListener?) {
    this.listener = l
  }

  override fun getLayoutRes() = com.idioms.miaobi.R.layout.dlg_word_guess_retain

  interface OnRetainListener {
    fun onResurrect()
    fun onQuit()
  }
}
