package com.poc.idiomx.func.quiz.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.poc.idiomx.R
import com.poc.idiomx.databinding.QuizGridItemViewBinding
import com.poc.idiomx.func.quiz.GridCell
import com.poc.idiomx.func.quiz.StageData

/**
 * The 9x9 stage grid: one GridItemView per GridCell at (x, y). Tapping an empty blank selects it;
 * a character chosen from the options goes into the selected blank; tapping a filled blank gives
 * its character back. Every idiom line through a filled cell is checked once all its blanks are
 * filled and marked right or wrong; the stage is solved when every blank holds its character.
 */
class IdiomGridLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    companion object {
        const val GRID_SIZE = 9

        private val cellBackgrounds = HashMap<GridItemView.State, Drawable.ConstantState>()

        /** 预加载格子各状态的背景 **/
        fun initResources(context: Context) {
            GridItemView.State.values().forEach { state ->
                val res = when (state) {
                    GridItemView.State.NORMAL -> R.drawable.quiz_cell_normal
                    GridItemView.State.BLANK -> R.drawable.quiz_cell_blank
                    GridItemView.State.SELECTED -> R.drawable.quiz_cell_selected
                    GridItemView.State.FILLED -> R.drawable.quiz_cell_filled
                    GridItemView.State.RIGHT -> R.drawable.quiz_cell_right
                    GridItemView.State.WRONG -> R.drawable.quiz_cell_wrong
                }
                ContextCompat.getDrawable(context, res)?.constantState?.let { cellBackgrounds[state] = it }
            }
        }

        fun cellBackground(context: Context, state: GridItemView.State): Drawable? {
            if (cellBackgrounds.isEmpty()) initResources(context)
            return cellBackgrounds[state]?.newDrawable(context.resources)
        }
    }

    interface Listener {
        /** 填入的字被退回，对应的选项应重新显示 **/
        fun onWordReturned(optionIndex: Int)

        /** 所有空格都填对了 **/
        fun onStageSolved()
    }

    var listener: Listener? = null

    private val items = ArrayList<GridItemView>()
    private val itemOfCell = HashMap<GridCell, GridItemView>()

    var selectedItem: GridItemView? = null
        private set

    val isSolved: Boolean
        get() = items.isNotEmpty() && items.filter { it.isBlank }.all { it.isAnswered }

    fun setStageData(stageData: StageData) {
        removeAllViews()
        items.clear()
        itemOfCell.clear()
        selectedItem = null
        val inflater = LayoutInflater.from(context)
        stageData.cells?.forEach { cell ->
            val item = QuizGridItemViewBinding.inflate(inflater, this, false).root
            item.bindCell(cell)
            item.setOnClickListener { onItemClick(item) }
            addView(item)
            items.add(item)
            itemOfCell[cell] = item
        }
        selectNextBlank()
    }

    private fun onItemClick(item: GridItemView) {
        if (!item.isBlank || item.state == GridItemView.State.RIGHT) return
        if (item.filledWord != null) {
            returnWord(item)
        }
        select(item)
    }

    fun select(item: GridItemView?) {
        selectedItem?.takeIf { it.filledWord == null }?.updateState(GridItemView.State.BLANK)
        selectedItem = item
        item?.takeIf { it.filledWord == null }?.updateState(GridItemView.State.SELECTED)
    }

    private fun selectNextBlank() {
        select(items.firstOrNull { it.isBlank && it.filledWord == null })
    }

    private fun returnWord(item: GridItemView) {
        val index = item.clear()
        // 同一行里其他被标错的格子回到填入状态
        linesOf(item).flatten().filter { it.state == GridItemView.State.WRONG }
            .forEach { it.updateState(GridItemView.State.FILLED) }
        if (index >= 0) listener?.onWordReturned(index)
    }

    /**
     * Puts the word into the selected blank. Returns false when no blank is selected.
     */
    fun fillWord(word: String, optionIndex: Int): Boolean {
        val item = selectedItem ?: return false
        if (item.filledWord != null) return false
        item.fill(word, optionIndex)
        checkLines(item)
        selectNextBlank()
        if (isSolved) listener?.onStageSolved()
        return true
    }

    /**
     * The hint: puts the right character into the selected blank, or else into the first blank
     * not yet right. take(word) hands over the index of an option showing that character (-1 if
     * none is free). Returns false when no blank is left.
     */
    fun revealOneBlank(take: (String) -> Int): Boolean {
        val target = selectedItem?.takeIf { it.filledWord == null }
            ?: items.firstOrNull { it.isBlank && !it.isAnswered } ?: return false
        val word = target.cell?.word ?: return false
        if (target.filledWord != null) returnWord(target)
        var index = take(word)
        if (index < 0) {
            // the character sits in another blank where it is wrong: give it back first
            items.firstOrNull { it.isBlank && it.filledWord == word && !it.isAnswered }?.let {
                returnWord(it)
                index = take(word)
            }
        }
        select(target)
        return fillWord(word, index)
    }

    /** 经过该格子的横竖两条成语线（每条至少两个格子） **/
    private fun linesOf(item: GridItemView): List<List<GridItemView>> {
        val cell = item.cell ?: return emptyList()
        val lines = ArrayList<List<GridItemView>>()
        var start = cell
        while (start.left != null) start = start.left!!
        val row = generateSequence(start) { it.right }.mapNotNull { itemOfCell[it] }.toList()
        if (row.size > 1) lines.add(row)
        start = cell
        while (start.top != null) start = start.top!!
        val column = generateSequence(start) { it.bottom }.mapNotNull { itemOfCell[it] }.toList()
        if (column.size > 1) lines.add(column)
        return lines
    }

    private fun checkLines(item: GridItemView) {
        linesOf(item).forEach { line ->
            val blanks = line.filter { it.isBlank }
            if (blanks.any { it.filledWord == null }) return@forEach
            if (blanks.all { it.isAnswered }) {
                blanks.forEach { it.updateState(GridItemView.State.RIGHT) }
            } else {
                blanks.filter { it.state != GridItemView.State.RIGHT }
                    .forEach { it.updateState(GridItemView.State.WRONG) }
            }
        }
    }

    private fun cellSize(): Int = minOf(measuredWidth, measuredHeight) / GRID_SIZE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = cellSize()
        val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(spec, spec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val size = cellSize()
        val offsetX = (measuredWidth - size * GRID_SIZE) / 2
        val offsetY = (measuredHeight - size * GRID_SIZE) / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i) as? GridItemView ?: continue
            val cell = child.cell ?: continue
            val left = offsetX + cell.x * size
            val top = offsetY + cell.y * size
            child.layout(left, top, left + size, top + size)
        }
    }

    override fun shouldDelayChildPressedState(): Boolean = false

}
