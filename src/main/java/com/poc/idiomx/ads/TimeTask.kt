/*
 * Single action that showBannerAd runs for one particular ad source.
 */
package com.poc.idiomx.ads

interface TimeTask {
    fun run()
}
