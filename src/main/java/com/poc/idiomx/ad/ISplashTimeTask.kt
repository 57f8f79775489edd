/*
 * Hook that the splash ad display starts for one ad source.
 */
package com.poc.idiomx.ad

interface ISplashTimeTask {
    /**
     * 开始计时等待
     */
    fun startTimer()
}
