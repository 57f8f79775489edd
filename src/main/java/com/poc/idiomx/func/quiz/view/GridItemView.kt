/*
 * Holds one GridCell and, for a blank, the filled word and the index of the option it came from.
 * fill and clear change these together with the cell's displayType. Every change goes through
 * updateState, which sets the background from IdiomGridLayout's cached drawables and redraws the
 * text and its colour.
 */
package com.poc.idiomx.func.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.poc.idiomx.R
import com.poc.idiomx.func.main.widget.StrokeTextView
import com.poc.idiomx.func.quiz.GridCell

/**
 * One cell of the quiz grid (root of quiz_grid_item_view). A NORMAL cell shows its character; a
 * BLANK cell shows the character filled into it, if any, and takes one of the states below.
 */
class GridItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class State { NORMAL, BLANK, SELECTED, FILLED, RIGHT, WRONG }

    var cell: GridCell? = null
        private set

    /** 填入的字（空格子才有），和它来自的选项下标，-1 表示没有 **/
    var filledWord: String? = null
        private set
    var optionIndex: Int = -1
        private set

    var state: State = State.NORMAL
        private set

    /**
     * A view with no GridCell bound does not count as blank.
     */
    val isBlank: Boolean get() = cell?.answerType == GridCell.CellType.BLANK

    /** 一个空格子填上了正确的字 **/
    val isAnswered: Boolean get() = isBlank && filledWord == cell?.word

    private val tvWord: StrokeTextView get() = findViewById(R.id.tv_word)

    fun bindCell(cell: GridCell) {
        this.cell = cell
        filledWord = null
        optionIndex = -1
        // Rebinding resets the filled word and option index, so a reused view starts out empty in
        // BLANK or NORMAL.
        updateState(if (isBlank) State.BLANK else State.NORMAL)
    }

    fun fill(word: String, optionIndex: Int) {
        filledWord = word
        this.optionIndex = optionIndex
        cell?.displayType = GridCell.CellType.NORMAL
        updateState(State.FILLED)
    }

    /** 清空填入的字，返回它的选项下标 **/
    fun clear(): Int {
        // The index is read before the reset so the caller still gets it; it is -1 when nothing
        // was filled.
        val index = optionIndex
        filledWord = null
        optionIndex = -1
        cell?.displayType = GridCell.CellType.BLANK
        updateState(State.BLANK)
        return index
    }

    fun updateState(newState: State) {
        state = newState
        background = IdiomGridLayout.cellBackground(context, newState)
        // A blank shows only what was filled into it, and nothing when empty, never its own
        // answer; a normal cell shows its word.
        tvWord.text = if (isBlank) filledWord ?: "" else cell?.word ?: ""
        tvWord.setTextColor(
            when (newState) {
                // Checked blanks share one text colour, filled blanks have their own, and every
                // other state uses a third.
                State.RIGHT, State.WRONG -> 0xFFFFFFFF.toInt()
                State.FILLED -> 0xFF1E4FA8.toInt()
                else -> 0xFF5A2E0E.toInt()
            }
        )
    }
}
