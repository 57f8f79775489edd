package com.poc.idiomx.func.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.databinding.FragmentMainBinding
import com.poc.idiomx.func.main.dialog.AccountDlg
import com.poc.idiomx.func.external.ExternalPopupMgr
import com.poc.idiomx.func.main.dialog.GetPenInkDlg
import com.poc.idiomx.func.main.dialog.LimitRedEnvelopesDlg
import com.poc.idiomx.func.main.dialog.PenInkTipsDlg
import com.poc.idiomx.func.main.dialog.SettingDlg
import com.poc.idiomx.func.main.dialog.TaskDlg
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * 首页: the next stage, the coin, cash, ink and limited-envelope components, and the way into
 * the quiz, the tasks, the account and the settings.
 */
class MainFragment : BaseFragment() {

    private var _binding: FragmentMainBinding? = null
    private val binding get() = _binding!!

    private val mainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ExternalPopupMgr.bindFragment(this)
        // 下一关: the stage on show, or the server's progress before any stage has loaded
        binding.stvNumber.text = "${StageManager.mainModeProgress}"
        StageManager.currentStageData.observe(viewLifecycleOwner) {
            binding.stvNumber.text = "${it?.stageId ?: StageManager.mainModeProgress}"
        }

        binding.stvStartIdiomQuiz.setOnClickListener {
            if (PenInkManager.getInstance().hasInk()) {
                navigate(R.id.action_to_idiom_quiz)
            } else {
                GetPenInkDlg(this).enqueue()
            }
        }
        binding.ivAccount.setOnClickListener { AccountDlg(this).enqueue() }
        binding.ivSetting.setOnClickListener { SettingDlg(this).enqueue() }
        binding.llTask.setOnClickListener {
            TaskDlg(this, binding.cptGoldCoin.coinLocation()).enqueue()
        }
        // Full ink has nothing to get: the pen then explains how ink works.
        binding.ivBtnPen.setOnClickListener {
            if ((PenInkManager.getInstance().inkCountData.value ?: 0) >= 10) {
                PenInkTipsDlg(this).enqueue()
            } else {
                GetPenInkDlg(this).enqueue()
            }
        }
        binding.cptLimitEnvelopes.setOnClickListener {
            LimitRedEnvelopesDlg(this, binding.cptRedEnvelopes.cashLocation()).enqueue()
        }

        // The new-user gift is a game of the bonus config, which may arrive after this screen.
        AppViewModelProvider.instance[IdiomViewModel::class.java].universalBonusLiveData
            .observe(viewLifecycleOwner) { mainViewModel.showNewUserGift(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
