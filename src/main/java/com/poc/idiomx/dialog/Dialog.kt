package com.poc.idiomx.dialog

import android.app.Activity

/**
 * Comparable so DialogManager and DialogStatusObserver can sort their pending queues.
 */
interface Dialog<T> : Comparable<Dialog<*>> {
    fun show()
    fun hide()

    fun setCallbackSuppressed(suppressed: Boolean)

    fun isShowing(): Boolean
    val hostActivity: Activity
    val tag: String

    val priority: Int
}
