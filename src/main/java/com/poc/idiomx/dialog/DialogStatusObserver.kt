/*
 * Shows one dialog at a time and keeps later ones in a sorted pending list. When a dialog is
 * already current, showDialog queues the new one. The next queued dialog appears only when
 * notifyDialogDismissed or ignoreAllDialogs calls showNextDialog, because dismissDialog only
 * clears the current slot.
 */
package com.poc.idiomx.dialog

import android.app.Activity
import kotlin.reflect.KClass

object DialogStatusObserver {

    /**
     * 弹窗优先级队列。不在队列中的所有弹窗优先级相等，在队列中的优先级按照顺序从大到小。子类弹窗若想要覆盖父类弹窗的优先级，可按查验顺序加入队列
     */
    val dialogPriorityQueue:Array<KClass<out BaseDialog<*>>> = arrayOf(

    )

    private var pendingDialogs = ArrayList<Dialog<*>>()

    /**
     * 获取弹窗的优先级,弹窗类型没有找到的场景返回0（默认最小值）
     */
    private fun getPriority(priorityQueue:Array<KClass<out BaseDialog<*>>> , clazz: KClass<out BaseDialog<*>>): Int {
        // Earlier entries rank higher: with three entries, index 0 gives 3 and index 2 gives 1.
        val index = priorityQueue.indexOf(clazz)
        return if (index > -1) {
            priorityQueue.size - index
        } else 0
    }

    private var curDialog:Dialog<*>? =null

    fun showDialog(dialog: Dialog<*>){
        if(isDialogShowing()){
            pendingDialogs.add(dialog)
            // Uses Dialog's own ordering, and showNextDialog takes the first element.
            pendingDialogs.sort()
        }else{
            if(!dialog.hostActivity.isFinishing){
                dialog.show()
                curDialog = dialog
            }else{
                // The dialog of a finishing activity is dropped, and queued dialogs are tried one
                // after another until one shows or the list is empty.
                if(pendingDialogs.isNotEmpty()) showNextDialog() /*当前弹窗由于页面finish不能弹出，显示下一弹窗*/
            }
        }
    }

    fun dismissDialog(dialog: Dialog<*>){
        if(dialog.isShowing()){
            dialog.hide()
        }
        // Clearing the slot lets the next showDialog display its dialog at once instead of
        // queueing it.
        if(curDialog == dialog) curDialog = null
        pendingDialogs.remove(dialog)
    }

    private fun showNextDialog() {
        if(pendingDialogs.isNotEmpty()){
            val nextDialog = pendingDialogs.first()
            pendingDialogs.removeFirst()
            showDialog(nextDialog)
        }
    }

    fun isDialogShowing(): Boolean {
        return curDialog != null
    }

    /**
     * 1.dismiss the showing dialog of the provided tag
     * 2.remove the pending dialogs of the provided tag
     *
     */
    fun ignoreAllDialogs(tag: Any?){
        if(curDialog != null){
            if((tag == null) || (curDialog?.tag == tag)){
                try {
                    curDialog!!.setCallbackSuppressed(true)
                    curDialog!!.hide()
                }catch (e : Exception){

                }
            }
        }
        // A null tag matches every dialog, both here and for the current one.
        pendingDialogs.removeAll { (tag == null) || (it.tag == tag) }
        showNextDialog()
    }

    fun dismissAllDialogs(activity: Activity) {
        if(curDialog != null && curDialog!!.hostActivity == activity){
            try {
                curDialog?.hide()
            }catch (e : Exception){ }

        }
        // Only pending dialogs of this activity are removed; the queue is not advanced.
        val iterator = pendingDialogs.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if(next.hostActivity == activity){
                iterator.remove()
            }
        }
    }

    fun notifyDialogDismissed(){
        showNextDialog()
    }

    fun hasPendingDialog(tag: String): Boolean {
        for (dialog in pendingDialogs) {
            if (dialog.tag == tag) {
                return true
            }
        }
        return false
    }
}
