/*
 * Keeps install and upgrade state in shared preferences and fetches newer plugin packs. init
 * compares the stored last version code with the installed one to set the first-run, new-version
 * and new-user flags, and registers a network callback. checkPluginVersion asks VersionApi for the
 * plugin list, picks the highest version for one package, and downloads it through FileDownloader
 * when it is newer than the stored version. Offline or failed checks and downloads are queued in
 * pendingCheckPlugins and pendingPlugins and replayed once a network becomes available. Finished
 * downloads are passed to registered listeners, and extractPluginFile decrypts and unzips such a
 * file in place.
 */
package com.poc.idiomx.version

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import com.base.microservicesbase.ServicesCallback
import com.base.services.version.CacheUtils
import com.base.services.version.VersionApi
import com.cs.bd.commerce.util.LogUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.poc.idiomx.IdiomAppState
import com.poc.idiomx.net.utils.DesUtils
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.post
import com.poc.idiomx.utils.AppUtils
import com.poc.idiomx.utils.FileUtils
import com.cs.bd.commerce.util.Machine
import com.poc.idiomx.utils.ZipUtils

import java.io.File
import java.io.IOException

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray

object VersionController {

    /**
     * These are the only timeUnit values getFirstRunInterval knows; any other value is treated as
     * seconds.
     */
    private const val TIME_UNIT_SECOND = 1001
    private const val TIME_UNIT_MIN = 1002
    private const val TIME_UNIT_HOUR = 1003
    private const val TIME_UNIT_DAY = 1004

    // 是否首次安装
    var isFirstRun: Boolean = false
        private set
    // 是否新版本首次运行（首次安装时也为 true）
    var isNewVersionFirstRun: Boolean = false
        private set
    // 上次使用的版本号
    var lastVersionCode: Int = 0
        private set
    /**
     * -1 means not read yet; the first access asks AppUtils for this package's version code and
     * caches it.
     */
    var currentVersionCode: Int = -1
        get() {
            if (field == -1) {
                val context = IdiomAppState.context
                field = AppUtils.getVersionCodeByPkgName(context, context.packageName)
            }
            return field
        }
        private set

    /**
     * Read lazily from KEY_IS_NEW_USER, defaulting to true, and cached in sIsNewUser;
     * saveIsNewUserPref keeps cache and preference in step.
     */
    val isNewUser: Boolean
        get() {
            if (sIsNewUser == null) {
                val sharedPreferences = PersistenceManager.sharedPref
                sIsNewUser = sharedPreferences.getValue("KEY_IS_NEW_USER", true)
            }
            return sIsNewUser!!
        }

    private var sIsInited = false
        get() {
            return field
        }
        private set
    // 是否新用户记录
    private var sIsNewUser: Boolean? = null
        private set

    /**
     * checkFirstRun must come first, because onFirstRun writes KEY_LAST_VERSION_CODE. On a first
     * run checkNewVersionFirstRun is skipped, so lastVersionCode stays 0 and onNewVersionFirstRun
     * leaves the user marked new.
     */
    @JvmStatic
    fun init(context: Context) {
        if (sIsInited) {
            return
        }
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()
        val request = builder.build()
        connMgr.registerNetworkCallback(request, networkCallback)

        checkFirstRun()
        if (!isFirstRun) {
            checkNewVersionFirstRun()
        } else {
            onFirstRun()
        }
        if (isNewVersionFirstRun) {
            onNewVersionFirstRun()
        }

        sIsInited = true

        LogUtils.i(TAG, "sFirstRun: $isFirstRun")
        LogUtils.i(TAG, "sNewVersionFirstRun: $isNewVersionFirstRun")
        LogUtils.i(TAG, "sIsNewUser: $isNewUser")
        LogUtils.i(TAG, "sLastVersionCode: $lastVersionCode")
        LogUtils.i(TAG, "sCurrentVersionCode: $currentVersionCode")
    }

    /**
     * Counts days since first run, starting at 1. For example, 30 hours gives 1.25, truncated to
     * 1, then raised to 2; 10 hours gives 0, clamped to 1. With no stored first-run time the
     * result is 1.
     */
    fun getCdays(): Int {
        var cdays = 1
        val pref = PersistenceManager.sharedPref
        val firstRun = pref.getValue("KEY_FIRST_RUN_TIME", 0L)
        if (firstRun > 0) {
            val diff = System.currentTimeMillis() - firstRun
            cdays = (diff / 1000 / 86400f).toInt()
            if (cdays < 1) {
                cdays = 1
            } else {
                ++cdays
            }
            LogUtils.d("xiaowu_install", "cday: $cdays diff: ${diff / 1000 / 86400}")
        }
        return cdays
    }

    fun getFirstRunTime(): Long {
        val pref = PersistenceManager.sharedPref
        return pref.getValue("KEY_FIRST_RUN_TIME", 0L)
    }

    /**
     * Example: 90 minutes elapsed with TIME_UNIT_HOUR gives 5400 whole seconds / 3600 = 1.5.
     * Milliseconds are dropped by the integer division, and the result is 0 when no first-run time
     * is stored.
     */
    fun getFirstRunInterval(timeUnit: Int): Float {
        var interval = 0f
        val pref = PersistenceManager.sharedPref
        val firstRun = pref.getValue("KEY_FIRST_RUN_TIME", 0L)
        if (firstRun > 0) {
            val timeSpan = System.currentTimeMillis() - firstRun
            val base: Int = when (timeUnit) {
                TIME_UNIT_SECOND -> 1
                TIME_UNIT_MIN -> 60
                TIME_UNIT_HOUR -> 3600
                TIME_UNIT_DAY -> 86400
                else -> 1
            }
            interval = (timeSpan / 1000).toFloat() / base
        }
        return interval
    }

    /**
     * When a request fails while the network is up, it retries on the main dispatcher with
     * retryCount - 1. When offline or out of retries, the package is queued, and networkCallback
     * later restarts it with 3 retries.
     */
    fun checkPluginVersion(context: Context, packageName: String, retryCount: Int) {
        val map = HashMap<String, Any>()
        CacheUtils.openCache(false)
        VersionApi.getPlugin(context, map, object : ServicesCallback<String> {
            override fun onError(e: Exception) {
                LogUtils.i(TAG, "$packageName: 版本检查失败")
                e.printStackTrace()
                if (!Machine.isNetworkOK(context)) {
                    pendingCheckPlugins.add(packageName)
                    return
                }
                if (retryCount > 0) {
                    GlobalScope.launch(Dispatchers.Main) {
                        checkPluginVersion(
                            context,
                            packageName,
                            retryCount - 1
                        )
                    }
                } else {
                    pendingCheckPlugins.add(packageName)
                }
            }

            override fun onSuccess(result: String) {
                LogUtils.i(TAG, "$packageName: 版本检查成功，Json：$result")
                // 成功
                var pickPlugin: Plugin? = null
                // Starting at 0 with a strict comparison means entries whose version_number is 0
                // or missing are never picked. Among equal top versions, the first entry wins.
                var maxVersion = 0
                try {
                    val jsonArr = JSONArray(result)
                    for (i in 0 until jsonArr.length()) {
                        val jsonObj = jsonArr.getJSONObject(i)
                        val pkgName = jsonObj.optString("package_name")
                        if (packageName == pkgName) {
                            val versionCode = jsonObj.optInt("version_number")
                            if (versionCode > maxVersion) {
                                // 当前插件，记录最大版本的下载url
                                val plugin = Plugin()
                                plugin.packageName = pkgName
                                plugin.versionCode = versionCode

                                val url = jsonObj.optString("url")
                                // The download host is swapped for the mirror host before the
                                // plugin is stored.
                                plugin.url = url.replace(
                                    "assets.origin-host.example",
                                    "assets.mirror-host.example"
                                )
                                plugin.extra = jsonObj.optString("extra")
                                pickPlugin = plugin
                                maxVersion = versionCode
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed response goes through the same retry-or-queue path as a network
                    // error.
                    onError(e)
                    return
                }
                if (pickPlugin != null) {
                    val finalPlugin = pickPlugin
                    GlobalScope.launch(Dispatchers.Main) {
                        // The stored installed version defaults to 0, so any picked plugin counts
                        // as new until a download has completed.
                        val currentVersionCode =
                            PersistenceManager.sharedPref
                                .getValue("KEY_PLUGIN_VERSION_" + packageName, 0)
                        if (finalPlugin.versionCode > currentVersionCode) {
                            onNewPlugin(context, finalPlugin)
                        } else {
                            LogUtils.i(TAG, "$packageName: 已经是最新版本，无需下载")
                        }
                    }
                }
            }
        })
    }

    /**
     * Both the version code and the first-run timestamp are written before a single apply. Setting
     * isNewVersionFirstRun makes init also run onNewVersionFirstRun.
     */
    private fun onFirstRun() {
        val pref = PersistenceManager.sharedPref
        pref.putValue("KEY_LAST_VERSION_CODE", currentVersionCode)
            .putValue("KEY_FIRST_RUN_TIME", System.currentTimeMillis())
        isNewVersionFirstRun = true
        // fresh user
        saveIsNewUserPref(pref,true)
        pref.apply()
    }

    private fun checkFirstRun() {
        val pref = PersistenceManager.sharedPref
        val version = pref.getValue("KEY_LAST_VERSION_CODE", -1)
        // The key is missing only before onFirstRun has ever saved it.
        isFirstRun = version == -1
    }

    /**
     * A stored previous version above 0 means the user had the app before this version, so they
     * are no longer counted as new.
     */
    private fun onNewVersionFirstRun() {
        val pref = PersistenceManager.sharedPref
        if (lastVersionCode > 0) {
            saveIsNewUserPref(pref, false)
            pref.apply()
        }
    }

    private fun saveIsNewUserPref(pref: PersistenceManager.SharedPref, isNewUser: Boolean) {
        sIsNewUser = isNewUser
        pref.putValue("KEY_IS_NEW_USER", isNewUser)
    }

    /**
     * Any change counts, downgrades included, and the new code is saved at once, so the flag is
     * true for only one launch per version.
     */
    private fun checkNewVersionFirstRun() {
        val pref = PersistenceManager.sharedPref
        lastVersionCode = pref.getValue("KEY_LAST_VERSION_CODE", 0)
        val versionCode = currentVersionCode
        if (versionCode != -1 && versionCode != lastVersionCode) {
            isNewVersionFirstRun = true
            pref.putValue("KEY_LAST_VERSION_CODE", versionCode)
                .apply()
        }
    }

    /**
     * The pending map is copied and cleared before replaying, because onNewPlugin puts a plugin
     * back into it when it is offline or its download fails.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            post {
                if (pendingPlugins.isNotEmpty()) {
                    val plugins = pendingPlugins.values.toList()
                    pendingPlugins.clear()
                    LogUtils.i(TAG, "网络可用，下载文件")
                    plugins.forEach { onNewPlugin(IdiomAppState.context, it) }
                }
                if (pendingCheckPlugins.isNotEmpty()) {
                    for (pkg in pendingCheckPlugins) {
                        checkPluginVersion(IdiomAppState.context, pkg, 3)
                    }
                    pendingCheckPlugins.clear()
                    LogUtils.i(TAG, "网络可用，触发版本检查")
                }
            }
        }
    }

    /**
     * While offline, the plugin is kept by package name, so a later plugin replaces an earlier one
     * for the same pack. Otherwise leftover .temp files are cleared, and the file downloads to
     * <package>_v<version>.update in idiom_config.
     */
    private fun onNewPlugin(context: Context, plugin: Plugin) {
        if (!Machine.isNetworkOK(context)) {
            pendingPlugins[plugin.packageName] = plugin
            return
        }
        val configDir = File(
            context.filesDir.absolutePath + File.separator + "idiom_config"
        )
        removeAllTempFiles(configDir)

        val url = plugin.url
        val updateFilePath =
            configDir.absolutePath + File.separator +
                    plugin.packageName + "_v" + plugin.versionCode + ".update"
        // FileDownloader retries up to 3 times itself before calling error, which queues the
        // plugin for the next network callback.
        FileDownloader.getImpl().create(url)
            .setAutoRetryTimes(3)
            .setPath(updateFilePath)
            .setListener(object : FileDownloadSampleListener() {
                override fun started(task: BaseDownloadTask?) {
                    LogUtils.i(TAG, "开始下载文件: ${plugin.url}")
                }

                override fun completed(task: BaseDownloadTask?) {
                    LogUtils.i(TAG, "下载文件完成")
                    // Stored as installed only now, so a pack not yet downloaded is asked for again.
                    PersistenceManager.sharedPref
                        .putValue("KEY_PLUGIN_VERSION_" + plugin.packageName, plugin.versionCode).apply()
                    pluginDownloadListeners.forEach { l -> l.onDownloadSuccess(plugin, File(updateFilePath)) }
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    LogUtils.i(TAG, "下载文件失败")
                    e?.printStackTrace()
                    pendingPlugins[plugin.packageName] = plugin
                }
            }).start()
    }

    /**
     * listFiles returns null when the directory is missing or unreadable, and then nothing is
     * deleted.
     */
    private fun removeAllTempFiles(pluginDir: File) {
        val tempFiles = pluginDir.listFiles { file -> file.name.endsWith(".temp") }
        if (tempFiles != null && tempFiles.isNotEmpty()) {
            for (file in tempFiles) {
                file.delete()
            }
        }
    }

    @Throws(IOException::class)
    private fun decryptPluginFile(src: File, des: File, key: String) {
        val bytes = FileUtils.readFile(src)
        val decryptBytes = DesUtils.decrypt(bytes, key)
        FileUtils.writeFile(des, decryptBytes)
    }

    /**
     * Decrypts the file into <name>.zip beside it, unzips into the same directory, then deletes
     * both. If decryption or unzipping throws, the deletes are skipped and the files stay.
     */
    @Throws(IOException::class)
    fun extractPluginFile(pluginFile: File, key: String) {
        val tempZip = File(pluginFile.parentFile?.absolutePath + File.separator + pluginFile.name + ".zip")
        decryptPluginFile(pluginFile, tempZip, key)
        ZipUtils.unzipFile(tempZip, pluginFile.parentFile)
        pluginFile.delete()
        tempZip.delete()
    }

    // One pending download per pack, by package name.
    private val pendingPlugins = LinkedHashMap<String?, Plugin>()
    /**
     * Duplicates are not filtered, so a package queued twice is checked twice.
     */
    private val pendingCheckPlugins = ArrayList<String>()
    /**
     * Listeners are called in the order they registered, and only after a completed download.
     */
    private val pluginDownloadListeners = ArrayList<PluginDownloadListener>()

    fun registerPluginDownloadListener(l: PluginDownloadListener) {
        pluginDownloadListeners.add(l)
    }

    fun unregisterPluginDownloadListener(l: PluginDownloadListener) {
        pluginDownloadListeners.remove(l)
    }

    private const val TAG = "VersionController"

    /**
     * Receives the downloaded .update file after its version has been saved as installed.
     */
    interface PluginDownloadListener {
        fun onDownloadSuccess(plugin: Plugin, pluginFile: File)
    }

}
