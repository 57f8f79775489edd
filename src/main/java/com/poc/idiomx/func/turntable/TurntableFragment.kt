/*
 * Runs a one-shot prize wheel for a given level. It rolls an outcome in advance, spins the wheel
 * to that outcome when the pointer is tapped, and then hands out a withdrawal dialog, coins or
 * cash. On view creation it reads the level argument, loads the wheel info and a withdrawal rule,
 * and starts fetching the user's value level; when that value arrives through rewardLiveData, the
 * outcome is rolled again. isSpinning and isPaused are shared busy flags, and back navigation and
 * pointer taps are ignored while either is set. With ads on, the result waits for the interstitial
 * to close; with ads off, the spin's completion callback shows it.
 */
package com.poc.idiomx.func.turntable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.cs.bd.ad.manager.extend.AdBean
import com.cs.bd.ad.manager.extend.AdData
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.abtest.ABTestManager
import com.poc.idiomx.abtest.bean.AdConfigBean
import com.poc.idiomx.adconfig.AdSwitchConfig
import com.poc.idiomx.ads.DefaultAdCallback
import com.poc.idiomx.ads.IdiomAdHelper
import com.poc.idiomx.ads.LevelValue
import com.poc.idiomx.ads.UserValueManager
import com.poc.idiomx.analytics.StatisticReporter
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.viewmodel.CoinOptViewModel
import com.poc.idiomx.data.WithdrawViewModel
import com.poc.idiomx.func.main.RegressionManager
import com.poc.idiomx.func.main.dialog.withdraw2.WithdrawDialog
import com.poc.idiomx.func.main.redenvelope.CashOutPopup
import com.poc.idiomx.func.quiz.view.CoinRewardDialog
import com.poc.idiomx.utils.ScreenUtils
import com.poc.idiomx.net.bean.CashOutRuleBean
import com.poc.idiomx.net.bean.IdiomTurntableInfo
import com.poc.idiomx.view.SoundImageView
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.poc.idiomx.notify
import com.poc.idiomx.toast
import com.poc.idiomx.locationOnScreen

class TurntableFragment : BaseFragment() {
    companion object {
        /**
         * Argument key the caller uses to pass the level; onViewCreated pops back when it is
         * missing or not positive.
         */
        val levelKey = "KEY_LEVEL"
    }

    /**
     * Set during the entrance animation (from onViewCreated until the bird animation starts) and
     * during a spin. The ad callback's canShow also reads it.
     */
    private var isSpinning = false
    /**
     * Raised together with isSpinning at a pointer tap. onLevelLoaded checks it to decide whether
     * a new outcome must be agreed with the already spinning wheel.
     */
    private var isPaused = false

    /**
     * Outcome code: 0 is withdrawal, 1 is coins, and anything else (3 from the roll) is cash. It
     * is also passed to the wheel to choose where it stops.
     */
    private var resultType = 0 // 档位结果
    /**
     * Set once the interstitial has been shown and reset at each pointer tap. If the spin ends
     * with ads on and this is still false, a network-error toast appears instead of the result.
     */
    private var isRewardPending = false

    private var level = 0
    private var turntableInfo: IdiomTurntableInfo? = null
    private var cashOutRule: CashOutRuleBean? = null

    protected val idiomViewModel: IdiomViewModel by lazy {
        AppViewModelProvider.instance.get(IdiomViewModel::class.java)
    }

    protected val optViewModel: CoinOptViewModel by lazy {
        AppViewModelProvider.instance.get(CoinOptViewModel::class.java)
    }

    protected val withdrawViewModel: WithdrawViewModel by lazy {
        AppViewModelProvider.instance.get(WithdrawViewModel::class.java)
    }


    // 广告位
    private val adModuleId = AdConfigBean.DEFAULT_STAGE_REWARD_ID
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the user's value level once it is fetched. The observer re-rolls from it, and
     * showResult reads it for statistics and for the reward config lookup.
     */
    private val rewardLiveData = MutableLiveData<LevelValue?>()
    /**
     * Group key that rollResultType uses to pick the withdraw config. It is the literal string
     * "null" until the value level arrives.
     */
    private var crowdKey = "null"

    /**
     * Draws r uniformly from 1..100; requires turntableInfo to be non-null. With config.percent
     * 20: r ≤ 20 gives withdrawal (0) only when a cash-out rule exists, otherwise coins; r from 21
     * to 60 gives coins, since 20 + 80/2 = 60; r from 61 to 100 gives cash (3). When no config
     * exists for the group, the result is always coins.
     */
    private fun rollResultType(): Int {
        val r = Random.nextInt(100) + 1
        LogUtils.e("TurntableFragment", "随机数$r : 当前配置:$turntableInfo")

        var result = 1
        when (val config = turntableInfo!!.getWithdrawConfig(crowdKey)) {
            null -> result = 1
            else -> {
                when {
                    r <= config.percent -> {
                        if (cashOutRule == null) {
                            // 没有提现规则，默认金币
                            LogUtils.e("TurntableFragment", "没有提现规则，默认金币")
                            result = 1
                        } else {
                            result = 0
                        }

                    }

                    // The remainder is split with integer division, so an odd remainder favours
                    // cash. For example, percent 25 gives 25 + 37 = 62, so coins cover 26..62 and
                    // cash covers 63..100.
                    r <= config.percent + (100 - config.percent) / 2 -> result = 1
                    else -> result = 3
                }
            }
        }
        return result
    }

    private fun isBusy(): Boolean {
        return isSpinning || isPaused
    }

    /**
     * Returning true consumes the back press, so the user cannot leave during the entrance
     * animation or a spin.
     */
    override fun onBackPressed(): Boolean {
        if (isBusy()) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Branches on resultType. Every branch reports the result statistics, and closing the dialog
     * it shows pops this fragment. The position name is the wheel info's index plus one, so index
     * 0 reports as "1".
     */
    private fun showResult() {
        val index = turntableInfo!!.index + 1
        val indexName = index.toString()
        when (resultType) {
            0 -> {
                // The withdrawal branch records the win in the view model and opens the dialog
                // straight away, without a success callback.
                idiomViewModel.onTurntableWithdraw(level)
                val dialog = WithdrawDialog(this, level)
                dialog.setDismissListener { _, _ ->
                    popBack()
                }
                dialog.enqueue()
                StatisticReporter.report(
                    position = indexName,
                    optionCode = "turntable_result",
                    entrance = "1"
                )
                StatisticReporter.reportTurntable("1", level, index, rewardLiveData.value)
            }

            1 -> {
                StatisticReporter.report(
                    position = indexName,
                    optionCode = "turntable_result",
                    entrance = "2"
                )
                StatisticReporter.report(optionCode = "turntable_$indexName")
                StatisticReporter.reportTurntable("2", level, index, rewardLiveData.value)
                // The coin dialog and the cash-in only happen when the reward call reports
                // success. On failure nothing pops the fragment.
                idiomViewModel.receiveTurntableReward(turntableInfo!!) { success ->
                    if (success) {
                        // The config is looked up by the group derived from the current value
                        // level rather than by crowdKey. When no config matches, it falls back to
                        // 1000 coins.
                        val crowdOf = UserValueManager.getCrowdOf(rewardLiveData.value)
                        val rewardConfig =
                            turntableInfo!!.getWithdrawConfig(crowdOf)
                        // The reward animation starts from the horizontal centre of the screen at
                        // its top edge.
                        val fromLocation = intArrayOf(ScreenUtils.getScreenWidth() / 2, 0)
                        val dialog =
                            CoinRewardDialog(
                                requireActivity(),
                                fragmentTag,
                                fromLocation,
                                rewardConfig?.coinNum ?: 1000
                            )
                        dialog.setDismissListener { _, _ ->
                            popBack()
                        }
                        dialog.enqueue()
                        optViewModel.operateCashIn(
                            "coin",
                            rewardConfig?.coinNum ?: 1000,
                            "转盘抽奖金币"
                        )
                    }
                }
            }

            else -> {
                StatisticReporter.report(
                    position = indexName,
                    optionCode = "turntable_result",
                    entrance = "3"
                )
                StatisticReporter.report(optionCode = "turntable_$indexName")
                StatisticReporter.reportTurntable("2", level, index, rewardLiveData.value)
                // Mirrors the coin branch, but falls back to 100 cash. Its close listener
                // dismisses the popup itself before popping back.
                idiomViewModel.receiveTurntableReward(turntableInfo!!) { success ->
                    if (success) {
                        val crowdOf = UserValueManager.getCrowdOf(rewardLiveData.value)
                        val rewardConfig =
                            turntableInfo!!.getWithdrawConfig(crowdOf)
                        val fromLocation = intArrayOf(ScreenUtils.getScreenWidth() / 2, 0)
                        val dialog =
                            CashOutPopup(this, rewardConfig?.cashNum ?: 100, fromLocation)
                        dialog.setOnCloseListener {
                            dialog.dismiss()
                            popBack()
                        }
                        dialog.enqueue()
                        optViewModel.operateCashIn(
                            "cash",
                            rewardConfig?.cashNum ?: 100,
                            "转盘抽奖现金"
                        )
                    }
                }
            }
        }
    }

    private fun onBackClicked(v: View) {
        if (isBusy()) {
            return
        }
        popBack()
    }

    /**
     * Spins toward the already rolled resultType and raises both flags, so repeat taps and back
     * presses are ignored. With ads off, the completion callback shows the result directly. With
     * ads on, the callback only clears the flags and toasts an error if no ad was shown; the
     * result is then left to onAdClosed.
     */
    private fun onPointerClicked(adConf: AdSwitchConfig, v: View) {
        if (isBusy()) {
            return
        }
        StatisticReporter.report(optionCode = "turntable_click")
        isSpinning = true
        isPaused = true
        requireView().findViewById<TurntableView>(R.id.turntableView).startSpin(resultType) {
            isSpinning = false
            isPaused = false
            if (!adConf.isAdEnabled()) {
                showResult()
            } else {
                if (!isRewardPending) {
                    toast(com.idioms.miaobi.R.string.network_error)
                }
            }
        }

        // Cleared before the ad is scheduled, so a flag from an earlier ad cannot suppress the
        // error toast.
        isRewardPending = false
        if (!adConf.isAdEnabled()) {
            return
        }
        toast(com.idioms.miaobi.R.string.turntable_vido_tip)
        // The interstitial is requested two seconds after the tip toast. onDestroyView drops this
        // posted request if the view goes away first.
        handler.postDelayed({ // 展示转盘抽中触发的广告
            showRewardAd()
        }, 2000L)
    }

    private fun showRewardAd() {
        IdiomAdHelper.showInterstitial(
            requireActivity(),
            viewLifecycleOwner,
            adModuleId,
            callback = object : DefaultAdCallback() {

                // The ad may show only while isSpinning is true; once the spin callback has
                // cleared it, a late ad is declined.
                override fun canShow(): Boolean {
                    return isSpinning
                }

                override fun onAdShown(ad: AdData) {
                    // Marks the ad as shown so the spin callback skips the error toast, then
                    // preloads the next ad.
                    isRewardPending = true
                    IdiomAdHelper.preloadAd(requireActivity(), adModuleId)
                }

                override fun onError(errorCode: Int) {
                    // Only error code 3 triggers a fresh preload; other errors leave nothing
                    // loaded.
                    if (errorCode == 3) {
                        IdiomAdHelper.preloadAd(requireActivity(), adModuleId)
                    }
                }
            },
            listener = object : AdBean.AdInteractionListenerAdapter() {
                override fun onRewardVerify(b: Boolean) {
                }

                override fun onAdShowed(adBean: AdBean) {
                    // Assumes the shown ad carries adData; the value 10 is reported as is.
                    val ad = adBean.adData!!
                    StatisticReporter.reportRewardAdShowValue(
                        ad,
                        10
                    )
                }

                // Closing the ad ends the busy state and stops the wheel on resultType. It then
                // shows the regression dialog, followed by the reward result.
                override fun onAdClosed() {
                    isSpinning = false
                    isPaused = false
                    requireView().findViewById<TurntableView>(R.id.turntableView).stopSpin()
                    requireView().findViewById<TurntableView>(R.id.turntableView).setIndex(resultType)
                    RegressionManager.instance.showRegressionDialog()
                    showResult()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.idioms.miaobi.R.layout.turntable_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments yield 0, which the next check treats as invalid.
        level = arguments?.getInt(levelKey) ?: 0
        if (level <= 0) {
            // 不处理不显示
            popBack()
            return
        }
        StatisticReporter.report(optionCode = "turntable_show")

        turntableInfo = idiomViewModel.getTurntableInfo(level)
        // May be null; rollResultType then never yields withdrawal.
        cashOutRule = withdrawViewModel.findLimitBreakRule(level)
        if (turntableInfo == null) {
            popBack()
            return
        }

        // The cast assumes config 1170 is an AdSwitchConfig. The same instance is captured by the
        // pointer listener, so a tap sees the switch state read here.
        val adConf = ABTestManager.getConfigBean(1170) as AdSwitchConfig
        if (adConf.isAdEnabled()) {
            IdiomAdHelper.preloadAd(requireActivity(), adModuleId)
        }

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View ->
            onBackClicked(
                v
            )
        }
        requireView().findViewById<SoundImageView>(R.id.iv_pointer)
            .setOnClickListener { v: View ->
                onPointerClicked(
                    adConf,
                    v
                )
            }

        // 计算结果
        resultType = rollResultType()
        // The first roll used crowdKey "null". The observer, bound to the view lifecycle, re-rolls
        // when a value level is posted.
        rewardLiveData.observe(viewLifecycleOwner) { onLevelLoaded(it) }

        // The fetch runs on the main dispatcher in GlobalScope, so it is not cancelled with the
        // view. It posts its result only if no value has been set, so it never overwrites an
        // earlier one.
        GlobalScope.launch(Dispatchers.Main) {
            val crowd = UserValueManager.fetchUserValue(level)
            if (rewardLiveData.value == null) {
                rewardLiveData.notify(crowd)
            }
        }
        // Blocks taps and back presses during the entrance animation; the bird animator's start
        // callback clears it.
        isSpinning = true
        // Posted so the views are laid out before their widths and screen positions are read.
        view.post { playEntranceAnimation() }
    }

    /**
     * Null values are ignored. The re-roll uses the new group key; if the wheel is already
     * spinning, the wheel decides whether the change is accepted.
     */
    private fun onLevelLoaded(value: LevelValue?) {
        value ?: return
        crowdKey = UserValueManager.getCrowdOf(value)
        LogUtils.d("TurntableFragment", "价值人群获取成功，重新更新概率 $crowdKey")
        val newType = rollResultType()
        // While the wheel spins it decides whether the result can still change. It refuses near
        // the end of the animation, and resultType then stays as it was.
        if (isPaused) {
            if(requireView().findViewById<TurntableView>(R.id.turntableView).changeResult(newType)) {
                resultType = newType
            } else {
                LogUtils.d("TurntableFragment", "动画结束接近结束，不能重新更新概率")
            }
        } else {
            resultType = newType
        }
    }

    /**
     * Drops the pending ad request, stops the wheel and clears both busy flags.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        requireView().findViewById<TurntableView>(R.id.turntableView).stopSpin()
        isSpinning = false
        isPaused = false
    }

    /**
     * Returns early if the view or activity is gone. Each flower slides to its laid-out place over
     * 1200 ms. A left-side view starts at -(x + width), with its right edge at the screen's left
     * edge; for example, x 40 and width 100 starts at -140. A right-side view starts at
     * screenWidth - x, with its left edge at the screen's right edge.
     */
    private fun playEntranceAnimation() {
        view ?: return
        activity ?: return
        requireView().findViewById<ImageView>(R.id.iv_flower_top_left).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_flower_bottom_left).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_flower_bottom_left2).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_flower_top_right).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_flower_bottom_right).visibility = View.VISIBLE
        // 其他动画
        val top_left: ImageView = requireView().findViewById<ImageView>(R.id.iv_flower_top_left)
        val positions = top_left.locationOnScreen()
        top_left.translationX = (-positions[0] - top_left.width).toFloat()
        top_left.animate().translationX(0f).setDuration(1200).start()

        val bottom_left: ImageView =
            requireView().findViewById<ImageView>(R.id.iv_flower_bottom_left)
        val positions2 = bottom_left.locationOnScreen()
        bottom_left.translationX = (-positions2[0] - bottom_left.width).toFloat()
        bottom_left.animate().translationX(0f).setDuration(1200).start()

        val bottom_left2: ImageView =
            requireView().findViewById<ImageView>(R.id.iv_flower_bottom_left2)
        val positions3 = bottom_left2.locationOnScreen()
        bottom_left2.translationX = (-positions3[0] - bottom_left2.width).toFloat()
        bottom_left2.animate().translationX(0f).setDuration(1200).start()

        val top_right: ImageView = requireView().findViewById<ImageView>(R.id.iv_flower_top_right)
        val positions4 = top_right.locationOnScreen()
        val width = ScreenUtils.getScreenWidth()
        top_right.translationX = (width - positions4[0]).toFloat()
        top_right.animate().translationX(0f).setDuration(1200).start()

        val bottom_right: ImageView =
            requireView().findViewById<ImageView>(R.id.iv_flower_bottom_right)
        val positions5 = bottom_right.locationOnScreen()
        bottom_right.translationX = (width - positions5[0]).toFloat()
        bottom_right.animate().translationX(0f).setDuration(1200).start()

        val iv_person: ImageView = requireView().findViewById<ImageView>(R.id.iv_person)
        val positions6 = iv_person.locationOnScreen()
        iv_person.translationX = (width - positions6[0]).toFloat()
        // The person and the bird wait 1200 ms, then slide for 800 ms. Each is made visible only
        // when its own animation starts.
        val personAnimator =
            iv_person.animate().translationX(0f).setStartDelay(1200).setDuration(800)
        personAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<ImageView>(R.id.iv_person)?.visibility = View.VISIBLE
            }
        })
        personAnimator.start()

        val bird_layout: ConstraintLayout =
            requireView().findViewById<ConstraintLayout>(R.id.bird_layout)
        val positions7 = bird_layout.locationOnScreen()
        bird_layout.translationX = (-positions7[0] - bird_layout.width).toFloat()
        val birdAnimator =
            bird_layout.animate().translationX(0f).setStartDelay(1200).setDuration(800)
        birdAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<ConstraintLayout>(R.id.bird_layout)?.visibility =
                    View.VISIBLE
                // The entrance counts as finished when the bird animation starts rather than when
                // it ends. The pointer therefore becomes tappable after about 1200 ms.
                isSpinning = false
            }
        })
        birdAnimator.start()
    }
}
