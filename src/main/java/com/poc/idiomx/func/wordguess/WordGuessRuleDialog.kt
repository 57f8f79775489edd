/*
 * Rule dialog that only supplies its layout. Unlike the other word-guess dialogs, it closes when
 * the user touches outside it.
 */
package com.poc.idiomx.func.wordguess

import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.dialog.BaseDialog

class WordGuessRuleDialog(
    activity: FragmentActivity,
    tag: String
) : BaseDialog<WordGuessRuleDialog>(activity, tag) {

  override fun getLayoutRes() = com.idioms.miaobi.R.layout.dlg_word_guess_rule
  override fun isDismissOnOutsideTouch() = true
}
