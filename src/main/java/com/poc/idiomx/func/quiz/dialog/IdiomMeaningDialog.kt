/*
 * Builds the dialog on BaseDialog's contentView and shows the idiom at once. The meaning is filled
 * in whenever the dictionary lookup calls back.
 */
package com.poc.idiomx.func.quiz.dialog

import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.data.IdiomDictionaryViewModel
import com.poc.idiomx.databinding.IdiomMeaningDialogBinding
import com.poc.idiomx.dialog.BaseDialog
import com.poc.idiomx.viewmodel.AppViewModelProvider

/**
 * 成语释义 (idiom_meaning_dialog): the idiom and its explanation from the dictionary. A tap closes
 * it.
 */
class IdiomMeaningDialog(fragment: BaseFragment, val idiom: String) :
    BaseDialog<IdiomMeaningDialog>(fragment.requireActivity(), "IdiomMeaningDialog") {

    override val layoutRes: Int get() = R.layout.idiom_meaning_dialog

    val binding = IdiomMeaningDialogBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        binding.tvIdiom.text = idiom
        binding.root.setOnClickListener { dismiss() }
        AppViewModelProvider.instance[IdiomDictionaryViewModel::class.java].lookupExplain(idiom) {
            // An empty explanation shows the quiz_meaning_empty text instead.
            binding.tvMeaning.text = it.ifEmpty { activity.getString(R.string.quiz_meaning_empty) }
        }
    }
}
