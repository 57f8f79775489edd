/*
 * Lists the given idioms in a RecyclerView with a LinearLayoutManager and an inline adapter, and
 * each row's root view shows the idiom as its text. A row click calls select, which dismisses this
 * dialog before queuing the meaning dialog for the same fragment.
 */
package com.poc.idiomx.func.quiz.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.BaseFragment
import com.poc.idiomx.R
import com.poc.idiomx.databinding.IdiomMeaningSelectDialogBinding
import com.poc.idiomx.databinding.IdiomMeaningSelectItemBinding
import com.poc.idiomx.dialog.BaseDialog

/**
 * 成语释义选择 (idiom_meaning_select_dialog): the stage's idioms in a list; picking one closes
 * this and opens IdiomMeaningDialog with it.
 */
class IdiomMeaningSelectDialog(private val fragment: BaseFragment, val idioms: List<String>) :
    BaseDialog<IdiomMeaningSelectDialog>(fragment.requireActivity(), "IdiomMeaningSelectDialog") {

    override val layoutRes: Int get() = R.layout.idiom_meaning_select_dialog

    val binding = IdiomMeaningSelectDialogBinding.bind(contentView)

    override val isDismissOnOutsideTouch: Boolean get() = true

    init {
        binding.idiomSelectRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter reads idioms directly and is never notified of changes, so the rows are
        // fixed by the list passed in.
        binding.idiomSelectRecyclerView.adapter = object : RecyclerView.Adapter<ItemHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
                return ItemHolder(IdiomMeaningSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            override fun getItemCount(): Int = idioms.size

            override fun onBindViewHolder(holder: ItemHolder, position: Int) {
                val idiom = idioms[position]
                holder.binding.root.text = idiom
                // The listener is set again on every bind, so a recycled row always selects the
                // idiom it now shows.
                holder.binding.root.setOnClickListener { select(idiom) }
            }
        }
    }

    /** 选中一个成语：关闭本弹窗，显示它的释义 **/
    fun select(idiom: String) {
        dismiss()
        // The fragment is kept only to build this next dialog.
        IdiomMeaningDialog(fragment, idiom).enqueue()
    }

    class ItemHolder(val binding: IdiomMeaningSelectItemBinding) : RecyclerView.ViewHolder(binding.root)
}
