/*
 * Plays a fullscreen video ad when the envelope is tapped and pays only if the video finished
 * before the ad closed. The interaction listener sets a local flag, and the close callback then
 * either opens the envelope or shows a toast. Opening pays the cash through CoinOptViewModel,
 * swaps the envelope and the cancel button for the opened layout, and then calls onOpened.
 */
package com.poc.idiomx.func.quiz.dialog

import android.view.View
import com.cs.bd.ad.manager.extend.AdBean
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.ad.IAdShowListener
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.databinding.QuizEarnCashDialogBinding
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.formatCash
import com.poc.idiomx.toast
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel

/**
 * 答题红包 (quiz_earn_cash_dialog): tapping the envelope plays a reward video; when it has played
 * to the end and closed, the envelope opens (envelope_opened_layout) with the amount, which is paid
 * as cash. onOpened runs once the cash is paid.
 */
class QuizEarnCashDialog(
    private val fragment: BaseFragment,
    val cash: Int,
    private val onOpened: () -> Unit,
) : BaseDialog<QuizEarnCashDialog>(fragment.requireActivity(), "QuizEarnCashDialog") {

    override val layoutRes: Int get() = R.layout.quiz_earn_cash_dialog

    val binding = QuizEarnCashDialogBinding.bind(contentView)

    init {
        // The opened layout starts hidden; both before and after opening, a button just dismisses
        // the dialog.
        binding.envelopeOpenedLayout.root.visibility = View.GONE
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.envelopeOpenedLayout.btnConfirm.setOnClickListener { dismiss() }
        binding.imgEnvelope.setOnClickListener { playVideo() }
    }

    private fun playVideo() {
        // finished is local to each playVideo call, so every tap starts a fresh check. An ad
        // closed before the video ends leaves it false and shows the failure toast.
        var finished = false
        IdiomAdController.showFullscreenVideoAd(
            activity,
            fragment.viewLifecycleOwner,
            IdiomAdController.obtainAdConfigBean().redEnvelopeAdId,
            object : IAdShowListener {
                // Showing is always allowed. A failed show only toasts, and the envelope stays
                // tappable for another try.
                override fun canShowAd() = true
                override fun onAdShowSuccess() {}
                override fun onAdShowFail(code: Int) {
                    toast(R.string.quiz_cash_envelope_failed)
                }
            },
            object : AdBean.AdInteractionListenerAdapter() {
                override fun onVideoPlayFinished() {
                    finished = true
                }

                override fun onAdClosed() {
                    if (finished) open() else toast(R.string.quiz_cash_envelope_failed)
                }
            }
        )
    }

    private fun open() {
        // Cash is paid before the view changes, using the amount passed in, which is also what
        // tvCashCount shows through formatCash.
        AppViewModelProvider.instance[CoinOptViewModel::class.java].operateCashIn("cash", cash, "答题红包")
        binding.imgEnvelope.visibility = View.GONE
        binding.btnCancel.visibility = View.GONE
        binding.envelopeOpenedLayout.root.visibility = View.VISIBLE
        binding.envelopeOpenedLayout.tvTitle.setText(R.string.quiz_cash_envelope_title)
        binding.envelopeOpenedLayout.tvCashCount.text = cash.formatCash()
        binding.envelopeOpenedLayout.tvMissionTips.setText(R.string.quiz_cash_envelope_tips)
        // onOpened runs last, after the payment and the view swap.
        onOpened()
    }
}
