/*
 * Sealed set of UI states that share an optional error code, message and event payload. Only Error
 * fills the code and message, while every other subclass forwards just its payload. A when over
 * State can therefore be exhaustive.
 */
package com.poc.idiomx.viewmodel.event

/**
 * Error takes a non-null errorCode, so errorCode is null exactly for the non-Error states.
 */
sealed class State(
    /**
     * 错误码
     */
    val errorCode: Int? = null,
    /**
     * 错误信息
     */
    val message: String? = null,
    /**
     * 用于携带数据
     */
    val event: Any? = null) {

    /**
     * 请求成功
     */
    class Success(event: Any? = null) : State(null, null, event)

    /**
     * 请求中
     */
    class Loading(event: Any? = null) : State(null, null, event)

    /**
     * 请求失败
     */
    class Error(errorCode: Int, message: String? = null, event: Any? = null) :
        State(errorCode, message, event)

    /**
     * 禁止所有 touch 事件
     */
    class BlockTouchEvent(event: Any? = null) : State(null, null, event)

    /**
     * 允许所有 touch 事件
     */
    class UnblockTouchEvent(event: Any? = null) : State(null, null, event)

    /**
     * 请求资源
     */
    class Request(event: Any? = null) : State(null, null, event)

    /**
     * 完成状态
     */
    class Finish(event: Any? = null) : State(null, null, event)
}
