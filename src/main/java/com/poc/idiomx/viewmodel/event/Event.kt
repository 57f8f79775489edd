package com.poc.idiomx.viewmodel.event

/**
 * A value for a LiveData that is handled once: contentIfNotHandled gives it to the first reader
 * and null afterwards.
 */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
