package com.poc.idiomx.dialog

import android.app.Activity

/**
 * Comparable so DialogStatusObserver can sort its pending queue.
 */
interface IDialog<T> : Comparable<IDialog<*>> {
    fun doShow()
    fun doDismiss()

    fun ignoreCurrentDialog(ignore:Boolean)

    val isShowing: Boolean
    val attachedActivity: Activity
    val tag: Any?

    fun showPriority(): Int
}
