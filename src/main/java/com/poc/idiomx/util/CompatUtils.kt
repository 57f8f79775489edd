package com.poc.idiomx.util

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.core.app.NotificationManagerCompat

/**
 * Fixes for particular Android versions, as NotificationActivity uses them on Android 8.0.
 */
object CompatUtils {

    /** True when the user has turned off the app's notifications. */
    fun isNotificationBlocked(context: Context): Boolean =
        !NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Android 8.0 refuses a fixed orientation for a translucent activity such as the notification
     * card; the card follows the screen's orientation instead.
     */
    fun applyNotificationFix(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
