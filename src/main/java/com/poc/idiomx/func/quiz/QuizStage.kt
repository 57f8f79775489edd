/*
 * Holds one stage's idioms, grid items and answers, unset until assigned.
 */
package com.poc.idiomx.func.quiz

class QuizStage(val stage: Int) {
    var idioms: List<String>? = null
    var gridItems: ArrayList<TextGridItem>? = null
    var answers: List<String>? = null
}
