/*
 * Shows a dialog whose button plays the ink reward video through IdiomAdController. A listener
 * records when the video finishes; when the ad closes, it adds REWARD_INK ink through
 * PenInkManager and dismisses the dialog.
 */
package com.poc.idiomx.func.main.dialog

import android.widget.ImageView
import com.cs.bd.ad.manager.extend.AdBean
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.main.widget.StrokeTextView

/**
 * 获取笔墨: a reward video that is watched to its end adds ink.
 */
class GetPenInkDlg(fragment: BaseFragment) :
    BaseDialog<GetPenInkDlg>(fragment.requireActivity(), "GetPenInkDlg") {
    override val layoutRes: Int get() = R.layout.quiz_get_pen_ink

    init {
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        contentView.findViewById<StrokeTextView>(R.id.stv_get_pen_ink).setOnClickListener {
            // This flag is local to each click, so every video starts out unfinished. The
            // listener's two callbacks share it, and closing the ad early leaves it false.
            var finished = false
            IdiomAdController.showFullscreenVideoAd(
                activity,
                fragment.viewLifecycleOwner,
                IdiomAdController.obtainAdConfigBean().inkRewardAdId,
                null,
                object : AdBean.AdInteractionListenerAdapter() {
                    override fun onVideoPlayFinished() {
                        finished = true
                    }

                    // Paid on close, once the video has been seen to its end.
                    override fun onAdClosed() {
                        if (finished) {
                            // Ink is added only on a finished video, and the dialog closes only
                            // then. A skipped video leaves the dialog open for another try.
                            PenInkManager.getInstance().addInk(REWARD_INK)
                            dismiss()
                        }
                    }
                }
            )
        }
    }

    companion object {
        /** Ink one finished video gives. */
        const val REWARD_INK = 5
    }
}
