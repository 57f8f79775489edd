/*
 * Holds app-wide state: the Application and facade set once by init, and a weak reference to the
 * current MainActivity. init has to run before getApplication, getContext, context or getFacade,
 * because their lateinit fields throw if read unset. It also resolves storage paths, preferring
 * the app's external files directory and falling back to private internal directories.
 */
package com.poc.idiomx

import android.app.Application
import android.content.Context
import java.io.File
import java.lang.ref.WeakReference

object IdiomAppState {
    private lateinit var app: Application
    private lateinit var facade: IdiomAppFacade
    /**
     * Weak, so a finished MainActivity can be collected and getActivity then returns null.
     */
    private var activityRef: WeakReference<MainActivity>? = null

    fun init(app: Application, facade: IdiomAppFacade) {
        IdiomAppState.app = app
        IdiomAppState.facade = facade
    }

    fun setActivity(activity: MainActivity) {
        activityRef = WeakReference(activity)
    }

    fun getActivity(): MainActivity? {
        return activityRef?.get()
    }

    @JvmStatic
    fun getApplication(): Application = app

    @JvmStatic
    fun getContext(): Context = app.applicationContext

    /** The same context, for callers that read it as a property. */
    @get:JvmName("appContext")
    val context: Context
        get() = getContext()

    fun getFacade() = facade

    @JvmStatic
    fun getSDCardPath(): String {
        // getExternalFilesDir returns null when external storage is unavailable; the path then
        // falls back to the private "storage" directory.
        return getContext().getExternalFilesDir(null)?.absolutePath
            ?: getInnerFilePath("storage")
    }

    /**
     * Splits at the first separator only. For example, "cache/img/a.png" gives getDir("cache")
     * plus "img/a.png". getDir creates the directory if needed.
     */
    fun getInnerFilePath(targetFilePath: String): String {
        var root = targetFilePath
        var target = ""
        if (targetFilePath.contains(File.separator)) {
            val ss = targetFilePath.split(File.separator, limit = 2)
            root = ss[0]
            target = ss[1]
        }
        return File(getContext().getDir(root, Context.MODE_PRIVATE), target).absolutePath
    }
}
