/*
 * Shows a non-cancelable dialog that pays out a limited balance red envelope in exchange for
 * watching a reward ad. The close button reports a click with obj "2" and dismisses. Tapping the
 * envelope reports obj "1", runs dismissCallback and loads and shows the ad. When the ad closes,
 * the regression dialog is requested and showRewardAnimation claims the "limited_zs" reward. On a
 * successful claim, a page task swaps the dialog to its reward view, shows the amount and the
 * remaining balance tip, and launches fly animations. rewardCallback fires only after those
 * animations finish. Ad load failures and claim failures both go through reportRewardFailure with
 * type "2" and "1" respectively.
 */
package com.poc.idiomx.func.main.redenvelope

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdData
import com.idioms.miaobi.R as AppR
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.PageTaskQueue
import com.poc.idiomx.R
import com.poc.idiomx.ads.DefaultAdCallback
import com.poc.idiomx.ads.IdiomAdHelper
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.bonus.BonusConfigHolder
import com.poc.idiomx.bootstrap.ThinkingTracker
import com.poc.idiomx.data.AppViewModelProvider
import com.poc.idiomx.data.UserViewModel
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.formatCash
import com.poc.idiomx.func.main.IdiomMainFragment
import com.poc.idiomx.func.main.RegressionManager
import com.poc.idiomx.locationOnScreen
import com.poc.idiomx.showToast
import com.poc.idiomx.view.GlobalAnimationLayer
import com.poc.idiomx.view.SoundImageView
import com.poc.idiomx.view.StrokeTextView
import org.json.JSONObject

/**
 * 领取余额红包弹窗
 */
class RedEnvelopeDialog(
    private val fragment: BaseFragment,
    private val destination: IntArray,
) : BaseDialog<RedEnvelopeDialog>(
    fragment.requireActivity(), "LimitRedEnvelopesDlg"
) {
    init {
        setCancelable(false)
        contentView.findViewById<SoundImageView>(R.id.iv_close).setOnClickListener {
            StatisticReporter.uploadEvent(obj = "2", operationCode = "reward_get_click", entrance = "2")
            dismiss()
        }
        contentView.findViewById<StrokeTextView>(R.id.btn_confirm).setOnClickListener { dismiss() }
        contentView.findViewById<SoundImageView>(R.id.iv_bg_red_envelopes_unreceived).setOnClickListener {
            // The ad call needs the fragment's view lifecycle owner, which is unavailable without
            // a view, so a detached fragment just closes the dialog.
            if (fragment.view == null || fragment.activity == null) return@setOnClickListener dismiss()
            StatisticReporter.uploadEvent(obj = "1", operationCode = "reward_get_click", entrance = "2")
            dismissCallback?.invoke()

            val adKey = IdiomAdHelper.abConfig.getRewardAdModuleId()
            IdiomAdHelper.loadAndShowAd(
                activity,
                fragment.viewLifecycleOwner,
                adKey,
                adCallback = object : DefaultAdCallback() {
                    override fun onAdLoaded(adData: AdData) {
                        // A loaded ad triggers preloading of the next one for the same key.
                        IdiomAdHelper.preloadAd(activity, adKey)
                    }

                    override fun onAdLoadFailed(errorCode: Int) {
                        reportRewardFailure("2")
                        // Only error code 3 triggers another preload; other failures just report.
                        if (3 == errorCode) IdiomAdHelper.preloadAd(activity, adKey)
                    }
                },
                listener = object : AdBean.AdInteractionListenerAdapter() {
                    override fun onAdShowed(adBean: AdBean) {
                        val adData = adBean.adData!!
                        StatisticReporter.reportRewardAdShowValue(adData, 2)
                    }

                    override fun onRewardVerify(verified: Boolean) {
                    }

                    // The reward is claimed only when the ad closes; onRewardVerify's result is
                    // ignored.
                    override fun onAdClosed() {
                        RegressionManager.instance.showRegressionDialog()
                        showRewardAnimation()
                    }
                },
            )
        }
    }

    var dismissCallback: (() -> Unit)? = null
    var rewardCallback: (() -> Unit)? = null
    override fun getLayoutRes() = AppR.layout.dlg_limit_red_envelopes

    private fun showRewardAnimation() {
        // Does nothing when no "limited_zs" reward is configured.
        val reward = BonusConfigHolder.findReward("limited_zs") ?: return
        reward.claim { isRewardReportSuccess, rewardGold ->
            if (!isRewardReportSuccess) {
                reportRewardFailure("1")
                return@claim
            }
            StatisticReporter.uploadEvent(operationCode = "reward_get_success", entrance = "2")

            // Each flag is set when its animation completes, and each completion checks the other
            // flag, so rewardCallback runs once, after whichever animation ends last.
            var goldCoinAnimationPrepare = false
            var cashAnimationPrepare = false
            // The UI work runs as a task queued under the fragment's page name rather than
            // directly inside the claim callback.
            PageTaskQueue.add(PageTaskQueue.Task(fragment.pageName, true) {
                val existingCoinCount =
                    AppViewModelProvider.getProvider().get(UserViewModel::class.java).getExistingCoinCount("cash")
                contentView.findViewById<ConstraintLayout>(R.id.cl_unreceiver).visibility = View.GONE
                contentView.findViewById<View>(R.id.cl_red_envelopes_reward).visibility =
                    View.VISIBLE
                val tvCashCount =
                    contentView.findViewById<StrokeTextView>(R.id.tv_cash_count)
                tvCashCount.text = "+${rewardGold.formatCash()}"
                // Amount still needed to reach 10000, e.g. 7500 existing gives 2500 in the tip; at
                // 10000 or more the tip is hidden but keeps its space.
                val mBalanceThreshold = 10000 - existingCoinCount
                if (mBalanceThreshold > 0) {
                    contentView.findViewById<StrokeTextView>(R.id.tv_mission_tips).visibility = View.VISIBLE
                    contentView.findViewById<StrokeTextView>(R.id.tv_mission_tips).text =
                        activity.getString(
                            AppR.string.cash_envelope_tips,
                            mBalanceThreshold.formatCash()
                        )
                } else {
                    contentView.findViewById<StrokeTextView>(R.id.tv_mission_tips).visibility = View.INVISIBLE
                }
                //播放动画
                val cashLocation = IntArray(2)
                // If the on-screen location is unavailable, the animation starts from (0,0).
                tvCashCount.locationOnScreen()?.let {
                    cashLocation[0] = it[0]
                    cashLocation[1] = it[1]
                }
                GlobalAnimationLayer.startFlyAnimation(
                    1, 12,
                    cashLocation[0], cashLocation[1],
                    destination[0], destination[1],
                ) { current, total ->
                    if (current == total) {
                        goldCoinAnimationPrepare = true
                        if (cashAnimationPrepare) rewardCallback?.invoke()
                    }
                }

                val regressionCpt = IdiomMainFragment.regressionRewardCptRef?.get()?.let {
                    it.locationOnScreen()
                }
                // The second animation flies to the regression reward component only while
                // regression is unfinished and that component is still referenced and located.
                if (!RegressionManager.instance.isRegressionDone() && null != regressionCpt) {
                    GlobalAnimationLayer.startFlyAnimation(
                        0, 12,
                        cashLocation[0], cashLocation[1],
                        regressionCpt[0], regressionCpt[1]
                    ) { current, total ->
                        if (current == total) {
                            cashAnimationPrepare = true
                            if (goldCoinAnimationPrepare) rewardCallback?.invoke()
                        }
                    }
                } else {
                    // Pre-set so that the first animation alone gates rewardCallback.
                    cashAnimationPrepare = true
                }
            })
        }
    }

    /**
     * 上报领取失败
     *
     * @param type 2，广告播放失败；1，红包领取失败
     */
    private fun reportRewardFailure(type: String) {
        // Tracked as a homepage_click event whose reward_fail_reason carries the failure type.
        val properties = JSONObject().apply {
            put("reward_fail_reason", type)
            put("reward_get_fail", "2")
        }
        ThinkingTracker.trackEvent("homepage_click", properties)
        // The failure toast is queued on the page task queue, just like the reward UI.
        PageTaskQueue.add(PageTaskQueue.Task(fragment.pageName, true) {
            showToast(AppR.string.envelope_opened_failed)
        })
    }
}
