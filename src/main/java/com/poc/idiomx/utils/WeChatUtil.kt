/*
 * Reports whether the package com.tencent.mm is in the installed package list by checking each
 * entry; any exception while querying is printed and the result is false.
 */
package com.poc.idiomx.utils

import android.content.Context

object WeChatUtil {
    /**
     * 判断手机是否安装微信
     */
    fun isWeChatAvailable(context: Context): Boolean {
        try {
            val packageManager = context.packageManager
            val pinfo = packageManager.getInstalledPackages(0)
            for (i in pinfo.indices) {
                if (pinfo[i].packageName == "com.tencent.mm") {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
