/*
 * Hosts the stage layout and the complete page in one FrameLayout and switches between them
 * through the complete page's visibility. StageManager's current stage arrives as LiveData: the
 * first one enters play directly, and later ones are only kept as nextStage for the Next button.
 * The grid reports returned words and a solved stage through IdiomGridLayout.Listener, and solving
 * moves progress on and shows the complete page. stageData is a fragment field that outlives the
 * view, so a view rebuilt after the turntable goes straight back to the complete page.
 */
package com.poc.idiomx.func.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.ad.IdiomAdController
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.databinding.IdiomQuizCompleteLayoutBinding
import com.poc.idiomx.databinding.IdiomQuizLayoutBinding
import com.poc.idiomx.func.main.PenInkManager
import com.poc.idiomx.func.main.dialog.GetPenInkDlg
import com.poc.idiomx.func.quiz.dialog.AllReceivedDialog
import com.poc.idiomx.func.quiz.dialog.IdiomMeaningSelectDialog
import com.poc.idiomx.func.quiz.dialog.IdiomQuizTipsDialog
import com.poc.idiomx.func.quiz.dialog.QuizEarnCashDialog
import com.poc.idiomx.func.quiz.dialog.QuizTipsDialog
import com.poc.idiomx.func.quiz.view.CoinRewardDialog
import com.poc.idiomx.func.quiz.view.IdiomGridLayout
import com.poc.idiomx.func.turntable.TurntableFragment
import com.poc.idiomx.getCenterLocationInWindow
import com.poc.idiomx.net.bean.IdiomMissionConfig
import com.poc.idiomx.notifySelf
import com.poc.idiomx.toast
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.CoinOptViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 答题页 (idiom_quiz_layout), the destination of action_to_idiom_quiz. Entering a stage costs one
 * pen ink. A solved stage saves and uploads the progress, moves StageManager on, and shows the
 * complete page (idiom_quiz_complete_layout, laid over the stage) until the next stage is entered
 * or the user goes home. A stage that reaches a turntable tier records its prize and opens the
 * turntable (action_to_turntable) over the complete page.
 */
class IdiomQuizFragment : BaseFragment(), IdiomGridLayout.Listener {

    /**
     * QUIZ_CASH_REWARD is passed to QuizEarnCashDialog as the amount paid when the stage's red
     * envelope opens.
     */
    companion object {
        /** 答题红包的金额（万分之一元） **/
        const val QUIZ_CASH_REWARD = 1000
    }

    /**
     * Both bindings are set in onCreateView and cleared in onDestroyView, and binding and
     * completeBinding throw outside that span. Callbacks that may run after the view is gone
     * therefore use _binding.
     */
    private var _binding: IdiomQuizLayoutBinding? = null
    val binding get() = _binding!!
    private var _completeBinding: IdiomQuizCompleteLayoutBinding? = null
    val completeBinding get() = _completeBinding!!

    /**
     * These getters look the view models up from AppViewModelProvider on each access rather than
     * holding them in fields.
     */
    private val idiomViewModel get() = AppViewModelProvider.instance[IdiomViewModel::class.java]
    private val quizViewModel get() = AppViewModelProvider.instance[IdiomQuizViewModel::class.java]
    private val coinOptViewModel get() = AppViewModelProvider.instance[CoinOptViewModel::class.java]

    /** 正在玩（或刚通过）的关卡，进入第一关前为 null **/
    var stageData: StageData? = null
        /**
         * Only enterStage sets stageData. It is not cleared in onDestroyView, which lets
         * onViewCreated reopen the complete page of the stage just passed.
         */
        private set

    /** StageManager 准备好的下一关 **/
    private var nextStage: StageData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The complete page is inflated after the stage layout into the same FrameLayout, so when
        // it is visible it is drawn over the stage. It starts out GONE.
        val root = FrameLayout(inflater.context)
        _binding = IdiomQuizLayoutBinding.inflate(inflater, root, true)
        _completeBinding = IdiomQuizCompleteLayoutBinding.inflate(inflater, root, true)
        completeBinding.root.visibility = View.GONE
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gridLayout.listener = this
        // An option click counts only while a blank is selected. The option is hidden and its
        // index travels with the word, so onWordReturned can show it again later.
        binding.wordOptionsLayout.onOptionClickListener = { index, word ->
            if (binding.gridLayout.selectedItem != null) {
                binding.wordOptionsLayout.hideOption(index)
                binding.gridLayout.fillWord(word, index)
            }
        }
        binding.imgBack.setOnClickListener { popBack() }
        binding.imgTips.setOnClickListener { QuizTipsDialog(this) { revealHint() }.enqueue() }
        binding.imgMissionEnvelope.setOnClickListener { claimMission() }
        binding.imgRedEnvelope.setOnClickListener {
            QuizEarnCashDialog(this, QUIZ_CASH_REWARD) {
                // The dialog callback may fire after the view is destroyed. The envelope stays
                // hidden until enterStage shows it again for the next stage.
                _binding?.imgRedEnvelope?.visibility = View.INVISIBLE
            }.enqueue()
        }

        completeBinding.imgNextStage.setOnClickListener { enterNextStage() }
        completeBinding.imgBackHome.setOnClickListener { popBack() }
        completeBinding.imgIdiomMeaning.setOnClickListener {
            stageData?.idioms?.let { IdiomMeaningSelectDialog(this, it).enqueue() }
        }

        // The coin LiveData is observed for each user value received, and it is tied to the view's
        // lifecycle like the user observer.
        userModel.userData.observe(viewLifecycleOwner) { user ->
            user?.coinInfoData?.observe(viewLifecycleOwner) {
                _binding?.tvRewardCount?.text = "${it?.existingCoin ?: 0}"
            }
        }
        quizViewModel.curMissionLiveData.observe(viewLifecycleOwner) { showMission(it) }
        // 配置可能在进入后才到
        idiomViewModel.universalBonusLiveData.observe(viewLifecycleOwner) {
            // The bonus value itself is unused; any change only triggers a reload of the current
            // mission.
            quizViewModel.obtainCurrentGameMission()
        }
        StageManager.currentStageData.observe(viewLifecycleOwner) {
            // Every value becomes nextStage, but a stage is entered here only while none is being
            // played. Example: after stage 3 is solved, a new value for stage 4 sets nextStage to
            // 4 while stageData stays 3 until Next is tapped. If entering fails for lack of ink,
            // stageData stays null and the next value tries again.
            nextStage = it
            if (stageData == null && it != null) enterStage(it)
        }
        // 从转盘返回：页面重建，回到通过的关卡的完成页
        stageData?.let { showComplete(it) }
    }

    /**
     * Shows the stage; it costs one pen ink, and without ink the pen-ink dialog shows instead.
     */
    private fun enterStage(stage: StageData): Boolean {
        val penInk = PenInkManager.getInstance()
        // Without ink, the method returns false and leaves stageData and the page untouched. With
        // ink, one drop is spent before the stage is shown, so leaving without solving still costs
        // it.
        if (!penInk.hasInk()) {
            GetPenInkDlg(this).enqueue()
            return false
        }
        penInk.consumeInk()
        stageData = stage
        // This hides the complete page left from the previous stage.
        completeBinding.root.visibility = View.GONE
        binding.tvTitle.text = getString(R.string.quiz_stage_title, stage.stageId)
        // A null answer word list gives an empty option row.
        binding.wordOptionsLayout.setWords(stage.answerWords ?: emptyList())
        binding.gridLayout.setStageData(stage)
        binding.imgRedEnvelope.visibility = View.VISIBLE
        quizViewModel.obtainCurrentGameMission()
        // The play guide opens only for stage id 1.
        if (stage.stageId == 1) IdiomQuizTipsDialog(this).enqueue()
        return true
    }

    /** 完成页的“下一关” **/
    fun enterNextStage(): Boolean {
        val next = nextStage
        // nextStage still equals stageData when nothing past the solved stage has arrived yet.
        // Example: stage 5 is solved and nextStage is still 5, so the toast shows and nothing is
        // entered; a null nextStage gives the same toast.
        if (next == null || next.stageId == stageData?.stageId) {
            toast(R.string.quiz_no_more_stage)
            return false
        }
        return enterStage(next)
    }

    override fun onWordReturned(optionIndex: Int) {
        binding.wordOptionsLayout.showOption(optionIndex)
    }

    override fun onStageSolved() {
        // The steps run in this order: in-memory progress first, then the save and upload, then
        // the reward list and mission refresh, then StageManager.showNextStage, and finally the
        // complete page.
        val stage = stageData ?: return
        // 进度：通过第 N 关，下一关是 N+1
        StageManager.mainModeProgress = stage.stageId + 1
        // Because this runs in GlobalScope, the save and upload are not cancelled when the
        // fragment goes away. The saved value is the solved id itself: solving stage 7 sets 8
        // above and saves 7 here.
        GlobalScope.launch(Dispatchers.IO) {
            val progress = idiomViewModel.gameProgress
            progress.mainModeProgress = stage.stageId
            idiomViewModel.saveGameProgress(progress)
            idiomViewModel.uploadSyncData()
        }
        quizViewModel.updateGameRewardList()
        quizViewModel.obtainCurrentGameMission()
        StageManager.showNextStage()
        showComplete(stage)
    }

    /** 提示：揭开一个空格 **/
    fun revealHint(): Boolean {
        val b = _binding ?: return false
        // Returns false once the view is gone. takeWord hands back the index of an option showing
        // the character, or -1, so the hint uses up an option just as a tap would.
        return b.gridLayout.revealOneBlank { b.wordOptionsLayout.takeWord(it) }
    }

    private fun showComplete(stage: StageData) {
        completeBinding.root.visibility = View.VISIBLE
        completeBinding.tvStage.text = getString(R.string.quiz_complete_stage, stage.stageId)
        // The mission text reads the current mission value at this moment and is not refreshed
        // while the page is shown.
        completeBinding.tvMissionTips.text = missionTips(quizViewModel.curMissionLiveData.value)
        completeBinding.tvIdiomMeaningTips.setText(R.string.quiz_meaning_tips)
        IdiomAdController.showNativeExpressAd(
            requireActivity(),
            viewLifecycleOwner,
            IdiomAdController.obtainAdConfigBean().donePageInfoFlowAdId,
            completeBinding.adContainer
        )
        // 通过的关卡到了转盘档位：记下奖励，打开转盘
        if (idiomViewModel.hasPendingPrize()) {
            idiomViewModel.addPrize(stage.stageId)
            // The prize is recorded before navigating. When the turntable returns, the view is
            // rebuilt and onViewCreated shows this complete page again from stageData.
            navigate(R.id.action_to_turntable, Bundle().apply { putInt(TurntableFragment.levelKey, stage.stageId) })
        }
    }

    private fun missionTips(mission: IdiomMissionConfig?): String {
        if (mission == null) return ""
        // The stages left equal roundTimes minus the current stage. For example, roundTimes 10 at
        // stage 7 leaves 3; zero or less shows the reached text.
        val left = mission.roundTimes - StageManager.getCurrentStage()
        return if (left > 0) getString(R.string.quiz_mission_tips, left)
        else getString(R.string.quiz_mission_reached)
    }

    private fun showMission(mission: IdiomMissionConfig?) {
        val b = _binding ?: return
        if (mission == null) {
            b.missionLayout.visibility = View.GONE
            return
        }
        b.missionLayout.visibility = View.VISIBLE
        // The value is clamped so the bar never passes its max or goes below zero. For example,
        // stage 12 of a 10-round mission shows 10/10.
        val done = StageManager.getCurrentStage().coerceIn(0, mission.roundTimes)
        b.missionProgressBar.max = mission.roundTimes
        b.missionProgressBar.progress = done
        b.tvMissionProgress.text = "$done/${mission.roundTimes}"
    }

    /**
     * Claims the first reached mission (joined on the server, then paid through CoinOptViewModel
     * and shown in CoinRewardDialog); with none reached, dlg_all_received tells so.
     */
    fun claimMission() {
        quizViewModel.updateGameRewardList()
        // The list is read right after the refresh request, and its first entry is the one
        // claimed.
        val mission = quizViewModel.rewardListLiveData.value?.firstOrNull()
        if (mission == null) {
            val current = quizViewModel.curMissionLiveData.value
            // With nothing to claim, the text gives the stages still needed for the current
            // mission, or the all-received text when none are left or there is no mission.
            val content = current?.takeIf { it.roundTimes > StageManager.getCurrentStage() }
                ?.let { getString(R.string.quiz_mission_tips, it.roundTimes - StageManager.getCurrentStage()) }
                ?: getString(R.string.quiz_all_received)
            AllReceivedDialog(this, content).enqueue()
            return
        }
        // The start point is taken before the network call, so the coins fly from the envelope
        // button's centre.
        val from = binding.imgMissionEnvelope.getCenterLocationInWindow()
        idiomViewModel.joinActivity(mission) { success ->
            if (!success) {
                toast(R.string.network_error)
                return@joinActivity
            }
            // The claimed mission is removed in place from the list the LiveData holds, and then
            // notifySelf is called on it, since changing the list alone sets no new value.
            quizViewModel.rewardListLiveData.value?.remove(mission)
            quizViewModel.rewardListLiveData.notifySelf()
            // Cash and coin are paid separately. Only the coin part opens CoinRewardDialog, and
            // activity?. skips the dialog once the fragment is detached.
            if (mission.accessibleCash > 0) {
                coinOptViewModel.operateCashIn("cash", mission.accessibleCash, "答题任务")
            }
            if (mission.accessibleCoin > 0) {
                coinOptViewModel.operateCashIn("coin", mission.accessibleCoin, "答题任务")
                activity?.let { CoinRewardDialog(it, fragmentTag, from, mission.accessibleCoin).enqueue() }
            }
            quizViewModel.obtainCurrentGameMission()
        }
    }

    override fun onDestroyView() {
        // Only the view bindings are dropped here; stageData and nextStage are kept for the next
        // view.
        super.onDestroyView()
        _binding = null
        _completeBinding = null
    }
}
