package com.poc.idiomx.func.quiz.dialog

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.databinding.IdiomQuizTipsDialogBinding
import com.poc.idiomx.dialog.BaseDialog

/**
 * 玩法引导 (idiom_quiz_tips_dialog): the bird tells how a stage is played; shown on the first
 * stage. A tap anywhere closes it.
 */
class IdiomQuizTipsDialog(fragment: BaseFragment) :
    BaseDialog<IdiomQuizTipsDialog>(fragment.requireActivity(), "IdiomQuizTipsDialog") {

    override val layoutRes: Int get() = R.layout.idiom_quiz_tips_dialog

    val binding = IdiomQuizTipsDialogBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        binding.root.setOnClickListener { dismiss() }
    }
}
