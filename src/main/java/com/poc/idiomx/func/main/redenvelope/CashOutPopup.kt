package com.poc.idiomx.func.main.redenvelope

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.databinding.RedEnvelopesRewardDialogBinding
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.formatCash

/**
 * 现金奖励弹窗 (red_envelopes_reward_dialog): shows the cash won (units of 1/10000 yuan); the
 * confirm button calls the close listener. fromLocation is where the reward came from.
 */
class CashOutPopup(
    fragment: BaseFragment,
    val cash: Int,
    private val fromLocation: IntArray,
) : BaseDialog<CashOutPopup>(fragment.requireActivity(), "CashOutPopup") {

    override val layoutRes: Int get() = R.layout.red_envelopes_reward_dialog

    val binding = RedEnvelopesRewardDialogBinding.bind(contentView)

    private var onClose: (() -> Unit)? = null

    init {
        binding.tvCashCount.text = cash.formatCash()
        binding.btnConfirm.setOnClickListener {
            onClose?.invoke() ?: dismiss()
        }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }
}
