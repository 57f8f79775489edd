/*
 * Sets the coin count text and closes the dialog on a tap. When the dialog is created, it waits
 * for the coin image's layout and then starts the global coin animation from fromLocation to the
 * image's centre.
 */
package com.poc.idiomx.func.quiz.view

import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.R
import com.poc.idiomx.databinding.QuizEarnCoinDialogBinding
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.getCenterLocationInWindow
import com.poc.idiomx.onViewLayoutFinished
import com.poc.idiomx.view.GlobalAnimationLayer

/**
 * 金币奖励弹窗 (quiz_earn_coin_dialog): shows the coins won; they fly in from fromLocation (window
 * coordinates) to the coin. A tap closes it.
 */
class CoinRewardDialog(
    activity: FragmentActivity,
    tag: String,
    private val fromLocation: IntArray,
    val coins: Int,
) : BaseDialog<CoinRewardDialog>(activity, tag) {

    override val layoutRes: Int get() = R.layout.quiz_earn_coin_dialog

    val binding = QuizEarnCoinDialogBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        // The count text is found by tag, not by id. The layout must keep a StrokeTextView tagged
        // coin_count, or setting its text throws.
        binding.root.findViewWithTag<StrokeTextView>("coin_count").text = "+$coins"
        binding.root.setOnClickListener { dismiss() }
    }

    override fun onCreate() {
        super.onCreate()
        // The destination is read only after layout, because the image has no window position
        // before it.
        binding.imgCoin.onViewLayoutFinished {
            val destination = binding.imgCoin.getCenterLocationInWindow()
            GlobalAnimationLayer.startCoinAnimation(
                0, 12, fromLocation[0], fromLocation[1], destination[0], destination[1]
            )
        }
    }
}
