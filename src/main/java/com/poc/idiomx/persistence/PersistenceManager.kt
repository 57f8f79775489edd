/*
 * Stores typed values in named SharedPreferences files and whole strings as files under the app's
 * files directory. SharedPref uses the platform store in the app's default process and
 * PrivateSharedPreferences in any other process. It keeps one editor per instance, and puts stay
 * pending until apply is called. loadCache and saveCache address files by key, print I/O failures
 * instead of throwing them, and loadCache returns null when the file is missing or unreadable.
 */
package com.poc.idiomx.persistence

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.utils.AppUtils
import com.poc.idiomx.utils.FileUtils
import java.io.File
import java.io.IOException
import kotlin.text.Charsets

object PersistenceManager {

    /**
     * Shared instance backed by the default "app_pref" file, created when this object is first
     * accessed.
     */
    val sharedPref = SharedPref()

    // 自定义文件名SP
    fun customSharedPref(prefName: String): SharedPref {
        // Each call builds a new instance with its own editor, so puts made through one instance
        // are not written by apply on another.
        return SharedPref(prefName)
    }

    class SharedPref(prefName: String = "app_pref") {
        private val pref: SharedPreferences
        private val edit: SharedPreferences.Editor

        init {
            // A process name equal to the package name marks the app's default process; every
            // other process goes through PrivateSharedPreferences.
            pref = if (AppUtils.getCurProcessName(IdiomAppState.getContext()).equals(IdiomAppState.getContext().packageName)) {
                IdiomAppState.getContext().getSharedPreferences(
                        prefName,
                        Context.MODE_PRIVATE
                )
            } else {
                PrivateSharedPreferences.getSharedPreferences(
                        IdiomAppState.getContext(),
                        prefName,
                        Context.MODE_PRIVATE
                )
            }
            // The single editor collects every putValue and clear call until apply is invoked.
            edit = pref.edit()
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(key: String, defaultValue: T): T {
            // The getter is chosen by the runtime type of defaultValue, e.g. getValue("n", 0)
            // reads an Int. A null default or any other type throws IllegalArgumentException.
            return when (defaultValue) {
                is Long -> pref.getLong(key, defaultValue)
                is String -> pref.getString(key, defaultValue)
                is Int -> pref.getInt(key, defaultValue)
                is Boolean -> pref.getBoolean(key, defaultValue)
                is Float -> pref.getFloat(key, defaultValue)
                else -> throw IllegalArgumentException("没有找到该对象类型的sharePref")
            } as T
        }

        /**
         * Returns this so calls chain, e.g. putValue("a", 1).putValue("b", true).apply(); nothing
         * is written before apply.
         */
        fun <T> putValue(key: String, value: T): SharedPref {
            when (value) {
                is Long -> edit.putLong(key, value)
                is String -> edit.putString(key, value)
                is Int -> edit.putInt(key, value)
                is Boolean -> edit.putBoolean(key, value)
                is Float -> edit.putFloat(key, value)
                else -> throw IllegalArgumentException("对象${value}不能保存到sharePref")
            }
            return this
        }

        @SuppressLint("ApplySharedPref")
        fun apply() {
            edit.apply()
        }

        fun clear() {
            // Only marks the removal on the editor; it takes effect at the next apply, and Android
            // runs the clear before that edit's puts.
            edit.clear()
        }
    }

    fun loadCache(cacheKey: String): String? {
        // cacheKey is used directly as a file name relative to filesDir.
        val cacheFile = File(IdiomAppState.getContext().filesDir, cacheKey)
        if (cacheFile.exists()) {
            try {
                return FileUtils.readString(cacheFile, Charsets.UTF_8.toString())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun saveCache(cacheKey: String, cache: String) {
        val cacheFile = File(IdiomAppState.getContext().filesDir, cacheKey)
        if (cacheFile.exists()) {
            // The old file is deleted before writing, so if the write fails, the previous cache is
            // lost and loadCache returns null.
            cacheFile.delete()
        }
        try {
            FileUtils.writeString(cacheFile, cache)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
