/*
 * Shows the PenInkManager singleton's ink count as text and its countdown string as it is. Both
 * observers are registered with observeForever only while the view is attached and removed again
 * on detach, so the singleton does not keep a detached view alive or keep updating it.
 */
package com.poc.idiomx.func.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.poc.idiomx.databinding.CptPeninkBinding
import com.poc.idiomx.func.main.PenInkManager

/**
 * 笔墨组件: the ink count and the countdown to the next drop (or "full"), from PenInkManager.
 */
class PenInkCpt(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val binding = CptPeninkBinding.inflate(LayoutInflater.from(context), this, true)

    private val countObserver = Observer<Int> { binding.tvPenInkCount.text = "$it" }
    private val textObserver = Observer<String> { binding.tvCountDownTime.text = it }

    /**
     * Observing starts on attach, and LiveData hands a new observer its current value if it has
     * one, so both texts fill in at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PenInkManager.getInstance().inkCountData.observeForever(countObserver)
        PenInkManager.getInstance().inkTextData.observeForever(textObserver)
    }

    override fun onDetachedFromWindow() {
        PenInkManager.getInstance().inkCountData.removeObserver(countObserver)
        PenInkManager.getInstance().inkTextData.removeObserver(textObserver)
        super.onDetachedFromWindow()
    }
}
