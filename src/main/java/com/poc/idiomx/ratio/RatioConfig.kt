package com.poc.idiomx.ratio

import androidx.lifecycle.MutableLiveData

/**
 * The fallback cpa ratios UserValueManager reads: (ratio, fallback ratio). Nothing in the tree
 * sets them yet, so both read 0 until a value is posted to ratioData.
 */
object RatioConfig {

    val ratioData = MutableLiveData<Pair<Float, Float>>()

    fun getRatio(): Float = ratioData.value?.first ?: 0f

    fun getFallbackRatio(): Float = ratioData.value?.second ?: 0f
}
