/*
 * Carries the show or hide type and the dialog that BaseDialog posts on EventBus.
 */
package com.poc.idiomx.dialog

class DialogEvent(type: Int, dialog: BaseDialog<*>) {
    /** 事件类型**/
    val type: Int
    val dialog: BaseDialog<*>

    companion object {
        const val DIALOG_SHOW = 0
        const val DIALOG_HIDE = 1
    }

    init {
        this.type = type
        this.dialog = dialog
    }
}
