/*
 * New user reward dialog: tapping the title plays a fullscreen reward video using the ad id from
 * the config that ABTestManager returns. Once a video watched to its end is closed, the reward of
 * the "new_user_gift" game is claimed.
 */
package com.poc.idiomx.func.main.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.poc.idiomx.R
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.task.ActivitiesProvider
import com.cs.bd.ad.manager.extend.AdBean

/*
 * 新人红包
 */
class NewUserRewardDlg(activity: FragmentActivity, tag: String) :
    BaseDialog<NewUserRewardDlg>(activity, tag) {
    override val layoutRes: Int get() = R.layout.dlg_new_user_reward

    init {
        contentView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
            val adConfigBean = ABTestManager.getConfigBean(AdConfigBean.SID) as AdConfigBean
            // The activity serves as both context and lifecycle owner, since this dialog takes no
            // fragment.
            // The gift is handed on once the video has played to its end and closed.
            var finished = false
            // No show listener is passed, so a video that fails to show gives no message here.
            IdiomAdController.showFullscreenVideoAd(
                activity,
                activity,
                adConfigBean.newUserRewardAdId,
                null,
                object : AdBean.AdInteractionListenerAdapter() {
                    override fun onVideoPlayFinished() {
                        finished = true
                    }

                    override fun onAdClosed() {
                        // finished is a new local for each tap, so each tap needs its own full
                        // play; closing the video early leaves the dialog open with no reward.
                        if (finished) {
                            // The dialog closes only when the claim succeeds; a failed claim
                            // leaves it open for another try.
                            ActivitiesProvider.getGame("new_user_gift")?.obtainReward { success ->
                                if (success) dismiss()
                            }
                        }
                    }
                }
            )
        }

        // Closing by the icon gives up the gift without playing the video.
        contentView.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { dismiss() }
    }
}
