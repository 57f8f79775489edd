package com.poc.idiomx.func.quiz.dialog

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.databinding.QuizTipsDialogBinding
import com.poc.idiomx.dialog.BaseDialog

/**
 * 提示弹窗 (quiz_tips_dialog): a tap on it uses the hint (onUse reveals one blank) and closes it;
 * a tap outside closes it without the hint.
 */
class QuizTipsDialog(fragment: BaseFragment, private val onUse: () -> Unit) :
    BaseDialog<QuizTipsDialog>(fragment.requireActivity(), "QuizTipsDialog") {

    override val layoutRes: Int get() = R.layout.quiz_tips_dialog

    val binding = QuizTipsDialogBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        binding.root.setOnClickListener {
            confirmClicked = true
            onUse()
            dismiss()
        }
    }
}
