package com.poc.idiomx.utils

import android.view.View
import com.poc.idiomx.utils.animator.SpringAnimator

object AnimatorUtil {
    /**
     * Each call starts a separate bounce on the view that runs while it is in a window.
     */
    fun startSpringAnimator(view: View) {
        SpringAnimator().start(view)
    }
}
