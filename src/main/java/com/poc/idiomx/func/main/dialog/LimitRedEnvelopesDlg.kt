/*
 * Limited-time red envelope dialog: tapping the glowing coin plays a fullscreen reward video, and
 * once that video has played to its end and been closed, the reward of the "Limited_1" game is
 * claimed. On success, a job queued through FocusJobManager under the fragment's tag swaps the
 * unopened view for the reward view and flies coins from the cash amount to the destination point.
 * An unfinished video or a failed claim queues a failure toast the same way. The close and confirm
 * buttons only dismiss the dialog.
 */
package com.poc.idiomx.func.main.dialog

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cs.bd.ad.manager.extend.AdBean
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.FocusJobManager
import com.poc.idiomx.R
import com.poc.idiomx.ad.IAdShowListener
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.getCenterLocationInWindow
import com.poc.idiomx.task.ActivitiesProvider
import com.poc.idiomx.toast
import com.poc.idiomx.view.GlobalAnimationLayer

/**
 * 限时红包
 *
 */
class LimitRedEnvelopesDlg(fragment: BaseFragment, private val destination: IntArray) :
    BaseDialog<LimitRedEnvelopesDlg>(
        fragment.requireActivity(), "LimitTimeDlg"
    ) {
    override val layoutRes: Int get() = R.layout.dlg_limit_red_envelopes

    init {
        //关闭
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }

        //确定
        contentView.findViewById<StrokeTextView>(R.id.btn_confirm).setOnClickListener {
            this.dismiss()
        }

        //开红包
        var canEarnCash = false
        contentView.findViewById<ImageView>(R.id.iv_coin_light).setOnClickListener {
            // Reset on each tap, so a video finished earlier can't pay out for a later one that
            // was closed early.
            canEarnCash = false
            // The dialog's activity and the fragment's view lifecycle owner are passed in, and the
            // ad id comes from the mission reward slot of the ad config.
            IdiomAdController.showFullscreenVideoAd(
                this@LimitRedEnvelopesDlg.activity,
                fragment.viewLifecycleOwner,
                IdiomAdController.obtainAdConfigBean().missionRewardAdId,
                object : IAdShowListener {
                    override fun canShowAd() = true
                    override fun onAdShowSuccess() {}
                    // A video that fails to show gives its toast at once rather than through the
                    // focus queue.
                    override fun onAdShowFail(code: Int) {
                        toast(R.string.cash_envelope_opened_failed)
                    }
                },
                object : AdBean.AdInteractionListenerAdapter() { //激励视频播放结束
                    override fun onVideoPlayFinished() {
                        canEarnCash = true
                        confirmClicked = true
                    }

                    // Runs on close whether or not the video finished; only a finished one leads
                    // to the reward claim.
                    override fun onAdClosed() {
                        if (canEarnCash) {
                            ActivitiesProvider.getGame("Limited_1")?.obtainReward { success ->
                                if (success) {
                                    FocusJobManager.addFocusJob(
                                        FocusJobManager.Job(
                                            fragment.fragmentTag,
                                            true
                                        ) {
                                            // Hides the unopened layout and shows the reward
                                            // layout with the fixed amount "+9.9".
                                            contentView.findViewById<ConstraintLayout>(R.id.cl_unreceiver).visibility =
                                                View.GONE
                                            contentView.findViewById<View>(R.id.cl_red_envelopes_reward).visibility =
                                                View.VISIBLE
                                            contentView.findViewById<StrokeTextView>(R.id.tv_cash_count).text =
                                                "+9.9"
                                            // Coins start from the center of the cash text in
                                            // window coordinates and end at destination, read as x
                                            // at index 0 and y at index 1.
                                            val cashCountLoc =
                                                contentView.findViewById<StrokeTextView>(R.id.tv_cash_count).getCenterLocationInWindow()
                                            GlobalAnimationLayer.startCoinAnimation(
                                                type = 1,
                                                radius = 12,
                                                originX = cashCountLoc[0],
                                                originY = cashCountLoc[1],
                                                destinationX = destination[0],
                                                destinationY = destination[1]
                                            )
                                        })
                                } else {
                                    showFail(fragment)
                                }
                            }
                        } else {
                            showFail(fragment)
                        }
                    }
                }
            )
        }
    }

    /**
     * Queues the failure toast as a focus job under the fragment's tag, as the success path does
     * for its view change.
     */
    private fun showFail(fragment: BaseFragment) {
        FocusJobManager.addFocusJob(FocusJobManager.Job(fragment.fragmentTag, true) {
            toast(R.string.cash_envelope_opened_failed)
        })
    }
}
