package com.poc.idiomx.func.turntable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.poc.idiomx.R

/**
 * 转盘: sectors for the results 0 (withdraw), 1 (coins) and 3 (cash). The pointer sits at the top;
 * a spin turns the wheel several times and stops with a sector of the result under it.
 */
class TurntableView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        /** 各扇区的结果，顺时针从顶部开始 **/
        private val SECTORS = intArrayOf(0, 1, 3, 1, 3, 1)
        private const val SPIN_DURATION = 5000L
        private const val TURNS = 6
        /** 动画进度过了这里就不能再换结果 **/
        private const val CHANGE_LIMIT = 0.8f
    }

    private val sweep = 360f / SECTORS.size
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()
    private var animator: ValueAnimator? = null
    private var fromAngle = 0f
    private var toAngle = 0f

    /** The rotation that puts the first sector of the result under the pointer. */
    private fun targetAngle(resultType: Int): Float {
        val index = SECTORS.indexOf(resultType).coerceAtLeast(0)
        return (360f - index * sweep) % 360f
    }

    fun startSpin(resultType: Int, onEnd: () -> Unit) {
        stopSpin()
        fromAngle = rotation % 360f
        toAngle = TURNS * 360f + targetAngle(resultType)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = SPIN_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                rotation = fromAngle + (toAngle - fromAngle) * (it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    onEnd()
                }
            })
            start()
        }
    }

    /** Stops the wheel where it is; the end callback of the spin is not called. */
    fun stopSpin() {
        animator?.let {
            it.removeAllListeners()
            it.cancel()
        }
        animator = null
    }

    /** Shows a sector of the result under the pointer. */
    fun setIndex(resultType: Int) {
        rotation = targetAngle(resultType)
    }

    /**
     * Lets a running spin stop on another result; refused (false) near the end of the spin.
     */
    fun changeResult(resultType: Int): Boolean {
        val running = animator ?: return false
        if (running.animatedFraction >= CHANGE_LIMIT) {
            return false
        }
        toAngle = TURNS * 360f + targetAngle(resultType)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val left = (width - size) / 2
        val top = (height - size) / 2
        rect.set(left, top, left + size, top + size)
        textPaint.textSize = size / 12
        for (i in SECTORS.indices) {
            val start = -90f - sweep / 2 + i * sweep
            paint.color = when (SECTORS[i]) {
                0 -> Color.parseColor("#E53935")
                1 -> Color.parseColor("#FFB300")
                else -> Color.parseColor("#FB8C00")
            }
            canvas.drawArc(rect, start, sweep, true, paint)
            val label = context.getString(
                when (SECTORS[i]) {
                    0 -> R.string.turntable_withdraw
                    1 -> R.string.turntable_coin
                    else -> R.string.turntable_cash
                }
            )
            val angle = Math.toRadians((start + sweep / 2).toDouble())
            val radius = size * 0.33f
            canvas.drawText(
                label,
                rect.centerX() + (radius * Math.cos(angle)).toFloat(),
                rect.centerY() + (radius * Math.sin(angle)).toFloat(),
                textPaint
            )
        }
    }
}
