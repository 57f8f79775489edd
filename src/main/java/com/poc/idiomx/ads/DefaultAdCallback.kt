/*
 * Open AdCallback whose methods do nothing; canShow returns true, so subclasses override only what
 * they need.
 */
package com.poc.idiomx.ads

import com.cs.bd.ad.manager.extend.AdData

open class DefaultAdCallback : AdCallback {
    override fun onLoadResult(success: Boolean) {
    }

    override fun canShow(): Boolean = true

    override fun onAdShown(data: AdData) {
    }

    override fun onDislike() {
        super.onDislike()
    }

    override fun onError(errorCode: Int) {
    }
}
