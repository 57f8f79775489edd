/*
 * Shows a list of characters as clickable chips in centred rows of six. Each chip's index is its
 * position in the list. A click on a visible chip reaches onOptionClickListener. Hiding a chip
 * marks it used but keeps its slot in the row, and showing it puts it back. setWords rebuilds the
 * chips and words together, so it must run before the index-based methods.
 */
package com.poc.idiomx.func.quiz.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.poc.idiomx.R
import com.poc.idiomx.databinding.QuizGridOptionViewBinding
import com.poc.idiomx.func.main.widget.StrokeTextView

/**
 * The stage's answer characters as chips (quiz_grid_option_view), in rows. A used chip is hidden
 * (its place kept); a character given back shows its chip again.
 */
class WordOptionsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        private const val ROW_SIZE = 6
        /**
         * Cached once for all instances; each chip gets its own drawable from it, so chips do not
         * share drawable state.
         */
        private var chipBackground: Drawable.ConstantState? = null

        /** 预加载选项的背景 **/
        fun initResources(context: Context) {
            chipBackground = ContextCompat.getDrawable(context, R.drawable.quiz_option_bg)?.constantState
        }

        private fun chipBackground(context: Context): Drawable? {
            // Loads the background on first use if initResources was not called earlier.
            if (chipBackground == null) initResources(context)
            return chipBackground?.newDrawable(context.resources)
        }
    }

    private val chips = ArrayList<StrokeTextView>()
    private var words: List<String> = emptyList()

    /** 点击选项：(下标, 字) **/
    var onOptionClickListener: ((index: Int, word: String) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun setWords(words: List<String>) {
        this.words = words
        removeAllViews()
        chips.clear()
        val inflater = LayoutInflater.from(context)
        var row: LinearLayout? = null
        words.forEachIndexed { index, word ->
            if (index % ROW_SIZE == 0) {
                // A new row starts every ROW_SIZE chips, so 8 words give one row of 6 and one of
                // 2.
                row = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER
                }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val chip = QuizGridOptionViewBinding.inflate(inflater, row, false).root
            chip.background = chipBackground(context)
            chip.text = word
            chip.tag = index
            chip.setOnClickListener {
                if (chip.visibility == View.VISIBLE) onOptionClickListener?.invoke(index, word)
            }
            row!!.addView(chip)
            chips.add(chip)
        }
    }

    /**
     * Throws for an index outside the chips, unlike hideOption and showOption, which ignore it.
     */
    fun isOptionUsed(index: Int): Boolean = chips[index].visibility != View.VISIBLE

    fun hideOption(index: Int) {
        chips.getOrNull(index)?.visibility = View.INVISIBLE
    }

    fun showOption(index: Int) {
        chips.getOrNull(index)?.visibility = View.VISIBLE
    }

    /** 取走一个还显示着的、写着 word 的选项，返回它的下标，没有则 -1 **/
    fun takeWord(word: String): Int {
        // Picks the lowest visible match: with words ["一","二","一"] and chip 0 hidden,
        // takeWord("一") returns 2.
        val index = chips.indices.firstOrNull { !isOptionUsed(it) && words[it] == word } ?: -1
        if (index >= 0) hideOption(index)
        return index
    }
}
