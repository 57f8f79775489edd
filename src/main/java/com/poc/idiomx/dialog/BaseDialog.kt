/*
 * Builds a dialog's view tree and its state for DialogManager. The constructor inflates layoutRes
 * into a full-screen ConstraintLayout mask and centres the content in it. enqueue() hands the
 * dialog to DialogManager, which calls show() now or later by priority, and show() and hide() post
 * a DialogEvent and move the lifecycle. dismiss() goes through DialogManager.remove.
 * onDismissed(), called by DialogContainer after the exit animation, fires the listener and
 * releases the next queued dialog.
 */
package com.poc.idiomx.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.greenrobot.eventbus.EventBus

abstract class BaseDialog<T>(protected val activity: Activity, override val tag: String) : LifecycleOwner, com.poc.idiomx.dialog.Dialog<T> {
    /** 弹窗的根布局**/
    val rootView = object : ConstraintLayout(activity) {
        //以下为防止用户Touch。
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Touches are consumed during the exit animation, so the fading content cannot be
            // clicked again.
            return if (isDismissing) {
                true
            } else {
                super.dispatchTouchEvent(event)
            }
        }
    }

    /** 弹窗的内容区域**/
    val contentView: View

    /** 是否可取消**/
    private var cancelable = true
    private var cancelled = false
    /** 判断弹窗是否正在被销毁 **/
    var isDismissing = false
    /** 是否点击了确认，供消失监听器读取 **/
    var confirmClicked = false
    /**
     * Set by DialogManager.dismissByTag so that the dialog ends without calling its dismiss
     * listener.
     */
    private var callbackSuppressed = false
    open val backgroundColor: Int
        /** 遮罩级别**/
        get() = Color.parseColor("#CC000000")

    /** 在dialogClasses中越靠前优先级越高，未列出的为0**/
    override val priority: Int
        get() {
            // Example: with three listed classes, index 0 gives 3 and index 2 gives 1;
            // DialogManager's array is empty, so every dialog gets 0.
            val classes = DialogManager.getDialogClasses()
            val i = classes.indexOf(this::class)
            return if (i > -1) classes.size - i else 0
        }

    private var dismissListener: ((baseDialog: BaseDialog<*>, cancelled: Boolean) -> Unit)? = null

    /**
     * onCreate runs first, so settings a subclass makes there override any made before showing.
     */
    override fun show() {
        onCreate()
        EventBus.getDefault().post(DialogEvent(DialogEvent.DIALOG_SHOW, this))
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        showing = true
        showListener?.invoke(this)
    }

    override fun hide() {
        EventBus.getDefault().post(DialogEvent(DialogEvent.DIALOG_HIDE, this))
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        showing = false
    }

    private var showListener: ((baseDialog: BaseDialog<*>) -> Unit)? = null
    override val hostActivity: Activity
        get() = activity

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    open fun onCreate() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /** 配置弹窗消失监听器**/
    fun setDismissListener(callback: (baseDialog: BaseDialog<*>, cancelled: Boolean) -> Unit): BaseDialog<*> {
        dismissListener = callback
        return this
    }


    /**弹窗布局*/
    @get:LayoutRes
    abstract val layoutRes: Int
    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    private var showing = false
    override fun isShowing(): Boolean {
        return showing
    }

    override fun setCallbackSuppressed(suppressed: Boolean) {
        callbackSuppressed = suppressed
    }

    override fun compareTo(other: Dialog<*>): Int {
        return priority.compareTo(other.priority)
    }


    /**
     * The next pending dialog is not shown here; it is shown later, from onDismissed.
     */
    fun dismiss() {
        //Dialog正在销毁的过程中丢弃事件
        if (isDismissing) return
        DialogManager.remove(this)
    }

    /** 外部是否可取消**/
    open val isDismissOnOutsideTouch: Boolean
        get() = false

    /**
     * When the current slot is free, a dialog that the listener enqueues is shown before any
     * pending one.
     */
    fun onDismissed() {
        if (!callbackSuppressed) {
            dismissListener?.invoke(this, cancelled)
        }
        DialogManager.processPending()
    }

    /**
     * Returns true even when the dialog is not cancelable, so dismissTop reports the request as
     * handled either way.
     */
    fun tryDismiss(): Boolean {
        if (cancelable) {
            dismiss()
        }
        return true
    }

    fun withCancelable(cancelable: Boolean): BaseDialog<*> {
        this.cancelable = cancelable
        return this
    }

    protected fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    protected fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }


    /**
     * layoutRes and backgroundColor are subclass getters read while the base constructor runs, so
     * they must not use subclass fields.
     */
    init {
        if (layoutRes <= 0) {
            throw IllegalArgumentException("layoutRes must be > 0")
        }

        // Inflating against rootView without attaching gives the XML's
        // ConstraintLayout.LayoutParams; WRAP_CONTENT is only the fallback.
        contentView = LayoutInflater.from(activity).inflate(layoutRes, rootView, false)
        (contentView.layoutParams as? ConstraintLayout.LayoutParams
            ?: ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)).apply {
            // Pinning all four sides to the parent centres the content in the mask.
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }.let {
            rootView.addView(contentView, it)
        }
        rootView.setBackgroundColor(backgroundColor)
    }

    /**
     * Shows the dialog at once when DialogManager has no current dialog and queues it when one is
     * showing. It drops the dialog when its host activity is finishing.
     */
    fun enqueue() {
        DialogManager.enqueue(this)
    }
}
