/*
 * Runs dialogs one at a time: a single current dialog, with others waiting in a list sorted by
 * priority. enqueue either shows a dialog or queues it, and remove and dismissByTag take dialogs
 * out. BaseDialog.onDismissed calls processPending to promote the first waiting dialog.
 * onActivityDestroyed drops everything tied to a destroyed activity.
 */
package com.poc.idiomx.dialog

import android.app.Activity
import kotlin.reflect.KClass

object DialogManager {
    private var currentDialog: Dialog<*>? = null
    private var pendingDialogs = ArrayList<Dialog<*>>()


    private val dialogClasses: Array<KClass<out BaseDialog<*>>> = arrayOf(
    )


    fun getDialogClasses(): Array<KClass<out BaseDialog<*>>> {
        return dialogClasses
    }


    fun isDialogShowing(): Boolean {
        return currentDialog != null
    }

    /**
     * Checks only the waiting list, not the current dialog.
     */
    fun containsTag(tag: String): Boolean {
        for (dialog in pendingDialogs) {
            if (dialog.tag == tag) {
                return true
            }
        }
        return false
    }

    fun processPending() {
        showNextPending()
    }

    /**
     * 加入等待队列
     */
    fun enqueue(dialog: Dialog<*>) {
        if (isDialogShowing()) {
            pendingDialogs.add(dialog)
            pendingDialogs.sort()
        } else {
            // A finishing host drops this dialog, and the next waiting one is tried instead.
            if (dialog.hostActivity.isFinishing.not()) {
                dialog.show()
                currentDialog = dialog
            } else if (pendingDialogs.isNotEmpty()) {
                showNextPending()
            }
        }
    }

    private fun showNextPending() {
        if (pendingDialogs.isNotEmpty()) {
            val dialog = pendingDialogs.first()
            pendingDialogs.removeAt(0)
            // Re-enqueuing applies the normal checks, so a dialog whose host is finishing is
            // skipped in turn.
            enqueue(dialog)
        }
    }

    fun remove(dialog: Dialog<*>) {
        if (dialog.isShowing()) {
            dialog.hide()
        }
        if (currentDialog == dialog) {
            currentDialog = null
        }
        pendingDialogs.remove(dialog)
    }


    fun dismissByTag(tag: Any?) {
        if (isDialogShowing()) {
            // A null tag matches every dialog, both here and in the queue below.
            if (tag == null || currentDialog?.tag == tag) {
                try {
                    // Suppression stops the hidden dialog's dismiss listener from firing, and
                    // exceptions from hide are ignored.
                    currentDialog?.setCallbackSuppressed(true)
                    currentDialog?.hide()
                } catch (_: Exception) {
                }
            }
        }

        pendingDialogs.removeAll {
            if (tag == null) {
                true
            } else {
                it.tag == tag
            }
        }
        showNextPending()
    }

    /**
     * 管理与Activity一同销毁
     * @param activity 正在销毁的activity
     */
    fun onActivityDestroyed(activity: Activity) {
        currentDialog?.hostActivity?.let {
            if (it == activity) {
                try {
                    currentDialog?.hide()
                } catch (_: Exception) {
                }
                currentDialog = null
            }
        }
        // Iterator removal avoids changing the list while looping over it; no pending dialog is
        // promoted afterwards.
        val iterator = pendingDialogs.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().hostActivity == activity) {
                iterator.remove()
            }
        }

    }

}
