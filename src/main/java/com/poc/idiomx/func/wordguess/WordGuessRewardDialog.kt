/*
 * Non-cancellable end-of-game reward dialog offering a super reward, earned by watching a reward
 * video, or a normal coin reward. Both amounts come from the view model's word-guess config and
 * fall back to 0 when there is none. Either path adds coins through OptViewModel and plays a coin
 * animation from the dialog's location. The dialog dismisses itself when the animation callback
 * reports its two values as equal. The normal option is made visible three seconds after the
 * dialog is built.
 */
package com.poc.idiomx.func.wordguess

import android.view.View
import android.widget.LinearLayout
import com.poc.idiomx.LiveDataUtils
import com.poc.idiomx.R
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.data.AppViewModelProvider
import com.poc.idiomx.data.OptViewModel
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.view.GlobalAnimationLayer
import com.poc.idiomx.view.StrokeTextView

class WordGuessRewardDialog(
    fragment: WordGuessFragment,
    tag: String,
    viewModel: WordGuessViewModel
) : BaseDialog<WordGuessRewardDialog>(fragment.requireActivity(), tag) {

  private val optViewModel = AppViewModelProvider.getProvider().get(OptViewModel::class.java)

  init {
    setCancelable(false)

    // The config is looked up once for each amount, so the two reads could come from different
    // configs if it changes in between.
    val superReward = viewModel.getWordGuessConfig()?.superReward ?: 0
    val normalReward = viewModel.getWordGuessConfig()?.normalReward ?: 0

    contentView.let {
      it.findViewById<StrokeTextView>(R.id.stv_get_super_reward).text =
          fragment.getString(com.idioms.miaobi.R.string.word_guess_get_coins, superReward)
      it.findViewById<StrokeTextView>(R.id.stv_get_normal_reward).text =
          fragment.getString(com.idioms.miaobi.R.string.word_guess_coins, normalReward)
      it.findViewById<LinearLayout>(R.id.ll_get_super_reward).setOnClickListener {
        // Coins are granted only inside the video callback. The report below runs right away on
        // tap, before the video has played.
        viewModel.showRewardVideo(fragment) {
          optViewModel.addReward("coin", superReward, "完成识字游戏，看激励视频奖励多倍金币")
          val location = LiveDataUtils.getViewLocation(contentView)
          // This button is not disabled, so every completed video grants the super reward again
          // until the dialog goes.
          GlobalAnimationLayer.playAnimation(0, 12, location[0], location[1], 0, 0) { x, y ->
            if (x == y) {
              dismiss()
            }
          }
        }
        // Action 1 marks the super choice and action 2 the normal one in the same event.
        StatisticReporter.report(operateDes = "word_finish_click", action = "1")
      }
      it.findViewById<StrokeTextView>(R.id.stv_get_normal_reward).setOnClickListener {
        // one grant per game: later taps before the dialog has gone do nothing
        it.isClickable = false
        optViewModel.addReward("coin", normalReward, "完成识字游戏，奖励金币")
        val location = LiveDataUtils.getViewLocation(contentView)
        GlobalAnimationLayer.playAnimation(0, 12, location[0], location[1], 0, 0) { x, y ->
          if (x == y) {
            dismiss()
          }
        }

        StatisticReporter.report(operateDes = "word_finish_click", action = "2")
      }

      // The normal option's visibility is only set here, three seconds after construction.
      it.findViewById<StrokeTextView>(R.id.stv_get_normal_reward).postDelayed(
          { showNormalReward() },
          3000
      )
    }
  }

  private fun showNormalReward() {
    contentView.findViewById<StrokeTextView>(R.id.stv_get_normal_reward)?.visibility = View.VISIBLE
  }

  override fun getLayoutRes() = com.idioms.miaobi.R.layout.dlg_word_guess_reward
}
