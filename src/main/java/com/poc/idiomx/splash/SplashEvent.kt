/*
 * Carries a type code plus an optional flag or callback through EventBus.
 */
package com.poc.idiomx.splash

class SplashEvent(val type: Int) {
    var callback: (() -> Unit)? = null
    var flag = false

    companion object {
        const val EVENT_TYPE_CAN_SHOW_AD_FLAG = 1
        const val EVENT_TYPE_CALLBACK = 3
    }
}
