package com.poc.idiomx.utils

import android.content.Context
import android.os.PowerManager
import com.poc.idiomx.IdiomAppState
import kotlin.math.roundToInt

/**
 * Screen size and density of the app's display, read from the application context's display
 * metrics on each call, and whether the screen is off.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = IdiomAppState.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = IdiomAppState.getContext().resources.displayMetrics.heightPixels

    /** Pixels to dp, e.g. 900 px at density 3 gives 300. */
    @JvmStatic
    fun px2dip(px: Int): Int = (px / IdiomAppState.getContext().resources.displayMetrics.density).roundToInt()

    /** True while the device is not interactive (screen off). */
    @JvmStatic
    fun isScreenOff(context: Context): Boolean =
        !(context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
}
