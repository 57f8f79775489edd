/*
 * A non-cancelable dialog with a title and a confirm button whose callback decides when to close
 * it. The companion keeps a weak reference to the last dialog it created. It won't create another
 * while that one is showing or while a dialog with the same tag waits, so repeat calls do not
 * stack. dismiss(tag) clears both the held dialog and matching queued ones.
 */
package com.poc.idiomx.dialog

import android.app.Activity
import androidx.annotation.StringRes
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.R
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.func.main.widget.StrokeTextView
import java.lang.ref.WeakReference
import com.poc.idiomx.toast

class ErrorDialog(activity: Activity, tag: String) :
    BaseDialog<ErrorDialog>(activity, tag) {

    /**
     * 配置确认按钮
     */
    fun setConfirmButton(
        @StringRes textRes: Int,
        callback: (ErrorDialog) -> Unit,
    ): ErrorDialog {
        contentView.findViewById<StrokeTextView>(R.id.btn_confirm).setText(textRes)
        contentView.findViewById<StrokeTextView>(R.id.btn_confirm).setOnClickListener {
            // The dialog is not cancelable, so this callback is responsible for calling dismiss().
            callback(this)
        }
        return this
    }

    override val layoutRes: Int
        get() = com.idioms.miaobi.R.layout.error_dialog

    override fun onCreate() {
        super.onCreate()
        // Runs inside show(), so it overrides any withCancelable call made before.
        setCancelable(false)
    }

    /**
     * 设置标题的文本资源
     * @param resId 文本资源ID
     */
    fun setTitle(@StringRes resId: Int
    ): ErrorDialog {
        contentView.findViewById<StrokeTextView>(R.id.tv_title).setText(resId)
        return this
    }


    companion object {
        private var instance: WeakReference<ErrorDialog>? = null


        /**
         * 显示网络错误弹窗
         *
         * @param callback 点击重试后的回调，入参为是否有网络
         */
        fun showNetworkError(
            activity: Activity,
            callback: ((b: Boolean) -> Unit)? = null,
        ) {
            show(activity, "0", com.idioms.miaobi.R.string.network_error, com.idioms.miaobi.R.string.retry) {
                // On retry the dialog closes only if the network is back; otherwise it stays open
                // and shows a toast. The callback gets the result either way.
                val b = Machine.isNetworkOK(IdiomAppState.context)
                if (b) {
                    it.dismiss()
                } else {
                    toast(com.idioms.miaobi.R.string.network_error)
                }
                callback?.invoke(b)
            }
        }


        fun show(
            activity: Activity,
            tag: String,
            @StringRes titleRes: Int,
            @StringRes
            confirmTextRes: Int,
            callback: (ErrorDialog) -> Unit,
        ) {
            val dialog = instance?.get()
            // The showing check covers any held ErrorDialog whatever its tag; the tag check covers
            // queued ones.
            if (dialog?.isShowing() != true && DialogManager.containsTag(tag).not()) {
                val newDialog = ErrorDialog(activity, tag)
                newDialog.setTitle(titleRes)
                    .setConfirmButton(confirmTextRes, callback)
                    .enqueue()
                instance = WeakReference(newDialog)
            }
        }

        fun dismiss(tag: String) {
            instance?.get()?.takeIf { it.tag == tag }?.let {
                it.dismiss()
                instance = null
            }
            DialogManager.dismissByTag(tag)
        }
    }
}
