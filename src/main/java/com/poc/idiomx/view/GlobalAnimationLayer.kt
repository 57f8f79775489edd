package com.poc.idiomx.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.poc.idiomx.R
import java.lang.ref.WeakReference
import java.util.Random

/**
 * Full-window layer of MainActivity on which coins and cash fly from a reward to its counter.
 * It never takes a touch. The companion keeps a weak reference to the attached layer, so the
 * dialogs can start a flight without holding the view.
 */
class GlobalAnimationLayer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        /** 每次飞行的精灵个数 **/
        private const val SPRITE_COUNT = 6
        private const val FLY_DURATION = 600L
        private const val SPRITE_DELAY = 80L

        private var layerRef: WeakReference<GlobalAnimationLayer>? = null

        /**
         * Flies SPRITE_COUNT sprites from the origin to the destination, both in window
         * coordinates. type 0 is a coin, 1 is cash; radius is the sprite's radius in dp, and the
         * sprites start scattered within twice that around the origin. onArrive gets
         * (arrived, total) as each sprite lands, so the last call has arrived == total. With no
         * layer attached the calls come at once.
         */
        fun startCoinAnimation(
            type: Int,
            radius: Int,
            originX: Int,
            originY: Int,
            destinationX: Int,
            destinationY: Int,
            onArrive: ((current: Int, total: Int) -> Unit)? = null
        ) {
            val layer = layerRef?.get()
            if (layer == null) {
                for (i in 1..SPRITE_COUNT) onArrive?.invoke(i, SPRITE_COUNT)
                return
            }
            layer.fly(type, radius, originX, originY, destinationX, destinationY, onArrive)
        }
    }

    private val random = Random()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layerRef = WeakReference(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (layerRef?.get() == this) layerRef = null
    }

    private fun fly(
        type: Int, radius: Int, originX: Int, originY: Int, destinationX: Int, destinationY: Int,
        onArrive: ((current: Int, total: Int) -> Unit)?
    ) {
        // Window coordinates are made local to this layer.
        val loc = IntArray(2)
        getLocationInWindow(loc)
        val size = (radius * 2 * resources.displayMetrics.density).toInt()
        val half = size / 2f
        val startX = originX - loc[0] - half
        val startY = originY - loc[1] - half
        val endX = destinationX - loc[0] - half
        val endY = destinationY - loc[1] - half
        var arrived = 0
        for (i in 0 until SPRITE_COUNT) {
            val sprite = ImageView(context).apply {
                setImageResource(if (type == 1) R.drawable.ic_cash else R.drawable.ic_coin)
                translationX = startX + (random.nextFloat() - 0.5f) * size * 2
                translationY = startY + (random.nextFloat() - 0.5f) * size * 2
            }
            addView(sprite, LayoutParams(size, size))
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(sprite, View.TRANSLATION_X, sprite.translationX, endX),
                    ObjectAnimator.ofFloat(sprite, View.TRANSLATION_Y, sprite.translationY, endY)
                )
                duration = FLY_DURATION
                startDelay = i * SPRITE_DELAY
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(sprite)
                        arrived++
                        onArrive?.invoke(arrived, SPRITE_COUNT)
                    }
                })
                start()
            }
        }
    }
}
