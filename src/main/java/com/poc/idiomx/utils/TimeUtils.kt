/*
 * Turns a server timestamp into a running clock. initServerTime stores the timestamp together with
 * the elapsedRealtime reading taken at that moment, and getServerTime adds the time elapsed since
 * then. Until a positive timestamp arrives, and always in debug builds, getServerTime returns the
 * device clock instead. The first timestamp is also kept in shared preferences, and
 * getFirstServerTime reads it back. The day helpers work on local calendar days in the default
 * time zone.
 */
package com.poc.idiomx.utils

import android.os.SystemClock
import com.poc.idiomx.BuildConfig
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.version.VersionController
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimeUtils {
    companion object {
        /**
         * Stays 0 until initServerTime receives a positive value; isServerTimeRetrieved and
         * getServerTime both test it for > 0.
         */
        private var serverTime: Long = 0 // 服务器时间
        private var bootStartTime: Long = 0 // 系统启动时长

        /**
         * 根据毫秒判断是否为同一天
         */
        @JvmStatic
        fun isSameDay(time1: Long, time2: Long): Boolean {
            val date1 = Date(time1)
            val date2 = Date(time2)
            val calendar1 = Calendar.getInstance()
            calendar1.time = date1
            val calendar2 = Calendar.getInstance()
            calendar2.time = date2
            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * 获取下一天0时0分的时间戳
         */
        @JvmStatic
        fun getSecondDayStartTime(time: Long): Long {
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
            // Formatting to yyyyMMdd and parsing back drops the time of day, which gives local
            // midnight of the day holding time. For 14:30, first is 00:00 that day, and adding
            // 86,400,000 ms gives the next midnight.
            val first = simpleDateFormat.parse(simpleDateFormat.format(Date(time))).time
            return first + 24 * 60 * 60 * 1000
        }

        /**
         * 获取下一天结束时（即再下一天0时0分）的时间戳
         */
        @JvmStatic
        fun getSecondDayEndTime(time: Long): Long {
            return getSecondDayStartTime(time) + 24 * 60 * 60 * 1000
        }

        /**
         * 是否是第二天
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun isSecondDay(time: Long): Boolean {
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
            val first = simpleDateFormat.parse(simpleDateFormat.format(Date(time))).time
            val secondDateBegin = first + 24 * 60 * 60 * 1000
            val secondDateEnd = secondDateBegin + 24 * 60 * 60 * 1000

            val currentTime = Date().time
            // Compares against the device clock, not getServerTime. The window runs from one ms
            // past the next midnight up to, but not including, the midnight after it.
            return currentTime >= secondDateBegin + 1 && currentTime < secondDateEnd
        }

        @JvmStatic
        fun initServerTime(time: Long) {
            serverTime = time
            if (serverTime > 0) {
                bootStartTime = SystemClock.elapsedRealtime() // 系统启动时长，包括深度睡眠
            }

            // 设置第一次打开的服务器时间
            val firstServerTime: Long = PersistenceManager.sharedPref.getValue("KEY_FIRST_SERVER_TIME", 0L)
            // A stored 0 counts as unset, so each call writes its time until a nonzero value has
            // been stored.
            if (firstServerTime == 0L) {
                PersistenceManager.sharedPref.putValue("KEY_FIRST_SERVER_TIME", time).apply()
            }
        }

        @JvmStatic
        fun getServerTime(): Long {
            return if (BuildConfig.DEBUG) {
                System.currentTimeMillis()
            } else {
                // Example: serverTime 1,000,000 is set when elapsedRealtime is 5,000; at
                // elapsedRealtime 65,000 this returns 1,060,000. Changes to the device clock don't
                // shift the result.
                if (serverTime > 0) serverTime + (SystemClock.elapsedRealtime() - bootStartTime) else System.currentTimeMillis()
            }
        }

        fun getFirstServerTime(): Long {
            return if (BuildConfig.DEBUG) {
                VersionController.getFirstRunTime()
            } else {
                PersistenceManager.sharedPref.getValue("KEY_FIRST_SERVER_TIME", VersionController.getFirstRunTime())
            }
        }

        /**
         * 是否已获取到服务器时间
         */
        @JvmStatic
        fun isServerTimeRetrieved(): Boolean {
            return serverTime > 0
        }

    }
}
