/*
 * Holds an action code, with companion constants for load and back, plus a url set after
 * construction.
 */
package com.poc.idiomx.web

class WebViewEvent(
    /**
     * 要执行的动作
     */
    val action: Int
) {

    /**
     * 网址
     */
    var url: String? = null

    companion object {
        /**
         * 加载
         */
        const val ACTION_LOAD = 0

        /**
         * 返回
         */
        const val ACTION_BACK = 1
    }
}
