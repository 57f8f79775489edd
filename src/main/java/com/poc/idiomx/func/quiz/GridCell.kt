package com.poc.idiomx.func.quiz

/**
 * One character cell of the 9x9 stage grid (x, y in 0..8), linked to its neighbours.
 */
class GridCell {
    var word: String? = null
    var x: Int = 0
    var y: Int = 0
    var displayType: CellType = CellType.NORMAL
    var answerType: CellType = CellType.NORMAL
    var left: GridCell? = null
    var right: GridCell? = null
    var top: GridCell? = null
    var bottom: GridCell? = null

    enum class CellType {
        // a character shown in the grid
        NORMAL,
        // a character to be filled in from the answer words
        BLANK
    }
}
