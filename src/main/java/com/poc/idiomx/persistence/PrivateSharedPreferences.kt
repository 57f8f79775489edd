package com.poc.idiomx.persistence

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences for the app's other processes: the same file as the main process's preferences of
 * that name, reloaded whenever another process has written it.
 */
object PrivateSharedPreferences {

    @Suppress("DEPRECATION")
    fun getSharedPreferences(context: Context, name: String, mode: Int): SharedPreferences {
        return context.getSharedPreferences(name, mode or Context.MODE_MULTI_PROCESS)
    }
}
