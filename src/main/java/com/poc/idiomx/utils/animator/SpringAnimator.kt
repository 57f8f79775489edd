/*
 * Chains four AnimatorSet stages, each pairing scaleX and scaleY ObjectAnimators on the same view.
 * Each stage's onAnimationEnd starts the next, and the last stage posts a delayed restart of the
 * first. No state lives in fields: every stage builds new animators, and the view is held only by
 * the listeners. Each stage starts from the scale values the previous one ended on, so the motion
 * has no jumps.
 */
package com.poc.idiomx.utils.animator

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.poc.idiomx.postDelayed

/**
 * Squash-and-stretch bounce that loops while the view is in a window. Its four stages last 150, 120,
 * 100 and 120 ms (490 ms), then a 600 delay follows, about 1,090 ms per cycle. The listeners keep
 * the view referenced while the loop runs.
 */
class SpringAnimator {
    /**
     * Calling start again on a view that is already looping starts a second chain on the same
     * properties.
     */
    fun start(view: View) {
        scaleLevel1(view)
    }

    private fun scaleLevel1(view: View) {
        // Stage 1 squashes the view: width shrinks to 85% while height grows to 125%.
        val valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.85f)
        val valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.25f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        // The set's duration is applied to both children, so X and Y run together for 150 ms.
        animatorSet.setDuration(150)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            // Fires after both animators finish and starts stage 2 on the same view.
            override fun onAnimationEnd(animator: Animator) {
                scaleLevel2(view)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSet.start()
    }

    private fun scaleLevel2(view: View) {
        val valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1.0f)
        // Stage 2 brings width back to 100% while height overshoots down to 90%.
        val valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.25f, 0.9f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        animatorSet.setDuration(120)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                scaleLevel3(view)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSet.start()
    }

    private fun scaleLevel3(view: View) {
        val valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f)
        // Stage 3 is a smaller rebound: width 95%, height 110%.
        val valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        animatorSet.setDuration(100)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                scaleLevel4(view)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSet.start()
    }

    private fun scaleLevel4(view: View) {
        val valueAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.0f)
        // Both axes end at 1.0, the values stage 1 starts from, so a repeated cycle begins without
        // a jump.
        val valueAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY)
        animatorSet.setDuration(120)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // Back to scaleLevel1 after the delay; a view no longer in a window ends the loop.
                postDelayed(600) {
                    if (view.isAttachedToWindow) scaleLevel1(view)
                }
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSet.start()
    }
}
