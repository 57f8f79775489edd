package com.poc.idiomx.func.quiz.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The panel of the meaning select dialog that holds the list of the stage's idioms.
 */
class IdiomSelectLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
