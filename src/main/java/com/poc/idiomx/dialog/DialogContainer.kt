/*
 * Stacks dialog root views over the screen and animates them in and out. hideDialog calls
 * onDismissed after the exit animation, then removes the view and hides the container once no
 * dialog remains. The last list entry is the top dialog, used by dismissTop and by outside
 * touches.
 */
package com.poc.idiomx.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

/**
 * 弹窗容器
 * **/
class DialogContainer : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    private val dialogs = ArrayList<BaseDialog<*>>()

    fun hideDialog(dialog: BaseDialog<*>) {
        // This flag blocks touches and further dismiss() calls until the animation ends.
        dialog.isDismissing = true
        // view.animate() returns the same animator each time, so the interpolator is reset here to
        // drop the overshoot set in showDialog.
        dialog.contentView
            .animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(200)
            .setInterpolator(null)
            .start()
        dialog.rootView
            .animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dialog.onDismissed()
                    dialogs.remove(dialog)
                    // Cleared so the same dialog object accepts touches and dismiss() again if it
                    // is shown later.
                    dialog.isDismissing = false
                    //这里一定要延迟执行，不能马上执行。
                    post {
                        removeView(dialog.rootView)
                        if (dialogs.isEmpty()) {
                            visibility = INVISIBLE
                        }
                    }

                }
            })
            .start()
    }

    fun dismissTop(): Boolean {
        return if (dialogs.isNotEmpty()) {
            dialogs.last().tryDismiss()
        } else {
            false
        }
    }

    fun showDialog(dialog: BaseDialog<*>) {
        visibility = VISIBLE
        dialogs.add(dialog)
        dialog.rootView.alpha = 0f
        dialog.rootView.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
        dialog.contentView.scaleX = 0f
        dialog.contentView.scaleY = 0f
        dialog.contentView
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(500)
            .setInterpolator(OvershootInterpolator())
            .start()
        addView(dialog.rootView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            dialogs.lastOrNull()?.apply {
                if (isDismissOnOutsideTouch) {
                    // The location and rawX/rawY are both screen coordinates. Example: content at
                    // (100, 400) sized 300 by 200 spans x 100 to 400 and y 400 to 600, so a
                    // release at (50, 500) is outside and dismisses the dialog.
                    val xy = IntArray(2).apply { contentView.getLocationOnScreen(this) }
                    val contentRect = Rect(xy[0],
                        xy[1],
                        xy[0] + contentView.width,
                        xy[1] + contentView.height)
                    if (contentRect.contains(event.rawX.toInt(), event.rawY.toInt()).not()) {
                        // This calls dismiss() directly, so the cancelable flag is not checked
                        // here.
                        dismiss()
                    }
                }
            }
        }
        // Always consumed, so the gesture's UP arrives here and touches never reach views beneath
        // the container.
        return true
    }
}
