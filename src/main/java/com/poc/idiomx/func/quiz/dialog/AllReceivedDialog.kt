package com.poc.idiomx.func.quiz.dialog

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.databinding.DlgAllReceivedBinding
import com.poc.idiomx.dialog.BaseDialog

/**
 * 奖励已领完 (dlg_all_received): nothing is left to claim; content tells why. A tap closes it.
 */
class AllReceivedDialog(fragment: BaseFragment, content: String) :
    BaseDialog<AllReceivedDialog>(fragment.requireActivity(), "AllReceivedDialog") {

    override val layoutRes: Int get() = R.layout.dlg_all_received

    val binding = DlgAllReceivedBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        binding.stvContent.text = content
        binding.root.setOnClickListener { dismiss() }
    }
}
