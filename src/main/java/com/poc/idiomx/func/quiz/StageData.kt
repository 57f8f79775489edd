package com.poc.idiomx.func.quiz

/**
 * One stage as StageManager builds it from an IdiomStageBean. The lists stay null until the stage
 * is built.
 */
class StageData(val stageId: Int) {
    /**
     * 0-based index of the stage; stage ids start at 1.
     */
    val index: Int get() = stageId - 1
    var idioms: List<String>? = null
    var answerWords: List<String>? = null
    var cells: ArrayList<GridCell>? = null
}
