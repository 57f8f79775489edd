/*
 * Describes config request and UI states as a sealed hierarchy that callers can match
 * exhaustively, and any state may carry an event payload.
 */
package com.poc.idiomx.abtest

sealed class ConfigState(
    val errorCode: Int? = null,
    val message: String? = null,
    val event: Any? = null
) {
    class Success(event: Any? = null) : ConfigState(event = event)

    class Loading(event: Any? = null) : ConfigState(event = event)

    /**
     * Only Error sets errorCode and message; every other state leaves both null.
     */
    class Error(errorCode: Int, message: String? = null, event: Any? = null)
        : ConfigState(errorCode, message, event = event)

    class BlockTouchEvent(event: Any? = null) : ConfigState(event = event)

    class UnblockTouchEvent(event: Any? = null) : ConfigState(event = event)

    class Request(event: Any? = null) : ConfigState(event = event)

    class Finish(event: Any? = null) : ConfigState(event = event)

}
