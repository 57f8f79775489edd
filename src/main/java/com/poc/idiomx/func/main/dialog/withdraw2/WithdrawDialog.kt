/*
 * Builds the tier list once the cash-out rules have loaded, pairing each turntable tier with its
 * rule. A withdraw runs as two steps through WithdrawViewModel.statusLiveData: success event 2 of
 * the check triggers the submit, and event 3 of the submit ends it. pendingTier holds the tier
 * between the steps and blocks further taps.
 */
package com.poc.idiomx.func.main.dialog.withdraw2

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.data.WithdrawViewModel
import com.poc.idiomx.data.resource.Resource
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.func.quiz.StageManager
import com.poc.idiomx.net.bean.IdiomTurntableInfo
import com.poc.idiomx.toast
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.viewmodel.event.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 提现档位 (dlg_withdraw2): the turntable tiers with their withdraw rules (WithdrawAdapter). A
 * reached tier is checked (checkWithdraw) and then submitted (submitWithdraw, whose coin-out order
 * takes the amount); a tier not reached only says so. level is the tier whose turntable gave the
 * withdraw.
 */
class WithdrawDialog(fragment: BaseFragment, private val level: Int) :
    BaseDialog<WithdrawDialog>(fragment.requireActivity(), "WithdrawDialog") {

    override val layoutRes: Int get() = R.layout.dlg_withdraw2

    private val idiomViewModel get() = AppViewModelProvider.instance[IdiomViewModel::class.java]
    private val withdrawViewModel get() = AppViewModelProvider.instance[WithdrawViewModel::class.java]

    val adapter = WithdrawAdapter(activity)

    /** 正在提现的档位 **/
    private var pendingTier: IdiomTurntableInfo? = null

    init {
        contentView.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        contentView.findViewById<RecyclerView>(R.id.rv_withdraw).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@WithdrawDialog.adapter
        }
        adapter.onItemClickListener = { item, _, _ -> withdraw(item) }
        withdrawViewModel.statusLiveData.observe(this) { onStatus(it) }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withdrawViewModel.loadCashOutRule()
            } catch (e: Exception) {
                toast(R.string.network_error)
            }
            // This runs even when loading the rules throws, so the tiers still appear without
            // rules. Tapping one of them then toasts withdraw_no_rule.
            showTiers()
        }
    }

    private fun showTiers() {
        val tiers = idiomViewModel.universalBonusLiveData.value?.idiomTurntableList ?: emptyList()
        for (tier in tiers) {
            // The rule is found by the tier's level; a null result makes withdraw() refuse the
            // tier.
            tier.withOutRuleBean = withdrawViewModel.findLimitBreakRule(tier.level)
            if (tier.level == level) {
                tier.isPrizeWithdraw = true
            }
        }
        adapter.setItems(tiers)
    }

    private fun withdraw(tier: IdiomTurntableInfo) {
        // Taps are ignored while a withdraw is in flight, until onStatus clears pendingTier on
        // event 3 or an error.
        if (pendingTier != null) return
        // The progress counts the next stage, so one less is the number passed. With
        // mainModeProgress 6, a level-5 tier is reached (5 < 5 is false) and a level-6 tier is
        // not.
        if (StageManager.mainModeProgress - 1 < tier.level) {
            toast(R.string.withdraw_not_reached)
            return
        }
        val rule = tier.withOutRuleBean
        if (rule == null) {
            toast(R.string.withdraw_no_rule)
            return
        }
        pendingTier = tier
        withdrawViewModel.checkWithdraw(rule.cashOutId, rule.coinCode)
    }

    private fun onStatus(resource: Resource<State>?) {
        // Statuses that arrive while no withdraw is pending are ignored.
        val tier = pendingTier ?: return
        val rule = tier.withOutRuleBean ?: return
        val state = resource?.status ?: return
        when (state) {
            is State.Success -> when (state.event) {
                // The check passed, so this submits the rule's amount. pendingTier stays set, so
                // the submit result comes back here as event 3 or an error.
                2 -> withdrawViewModel.submitWithdraw(rule.cashOutId, rule.coinAmount, 0, rule.coinCode, tier.level)
                3 -> {
                    pendingTier = null
                    toast(R.string.withdraw_success)
                    // Rebuilds the list from the current bonus config after the withdraw succeeds.
                    showTiers()
                }
            }

            is State.Error -> {
                pendingTier = null
                // Shows the server's message when there is one; otherwise the generic network
                // error text.
                toast(state.message ?: activity.getString(R.string.network_error))
            }

            else -> {}
        }
    }
}
