package com.poc.idiomx.ad

/**
 * 全屏广告场景
 */
enum class Scene {
    /**
     * 红包
     */
    RED_ENVELOPE,

    /**
     * 答题结束页
     */
    QUIZ_COMPLETED_PAGE,

    /**
     * WiFi连接
     */
    WIFI_CONNECT
}
