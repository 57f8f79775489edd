/*
 * Imports idiom rows from the spreadsheet in a downloaded dictionary plugin into the database, and
 * looks up an idiom's explanation. init must be called before any import, to register this object
 * as a plugin download listener. Each download runs on the IO dispatcher under a mutex. It reads
 * the stored data version, extracts the plugin and adds the missing sheets, one transaction per
 * sheet. obtainMeaning queries the repository on IO and hands the result to its callback on the
 * main thread.
 */
package com.poc.idiomx.viewmodel

import androidx.lifecycle.ViewModel
import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.IdiomBean
import com.poc.idiomx.repository.IdiomDictionaryRepository
import com.poc.idiomx.version.Plugin
import com.poc.idiomx.version.VersionController
import java.io.File
import java.io.FileInputStream
import jxl.Workbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IdiomDictionaryViewModel : ViewModel(), VersionController.PluginDownloadListener {

    private val repository = IdiomDictionaryRepository()

    fun init() {
        VersionController.registerPluginDownloadListener(this)
    }

    /**
     * Lets only one import run at a time, so two downloads cannot read the same stored version and
     * insert the same sheets twice.
     */
    private val mutex = Mutex()

    override fun onDownloadSuccess(plugin: Plugin, pluginFile: File) {
        if (plugin.packageName == "com.poc.idiomx.dic") {
            GlobalScope.launch(Dispatchers.IO) {
                mutex.withLock {
                    var workbook: Workbook? = null
                    try {
                        // Defaults to 0 when no import has finished yet.
                        var curVersion = PersistenceManager.sharedPref.getValue("KEY_DICTIONARY_DATA_VERSION", 0) as Int
                        // The plugin is already imported up to its versionCode, so nothing is
                        // read.
                        if (plugin.versionCode <= curVersion) {
                            return@withLock
                        }
                        VersionController.extractPluginFile(pluginFile, plugin.extra!!)
                        val xlsFile = File(pluginFile.parentFile?.absolutePath + File.separator + "idiom_dic.xls")
                        // use closes the stream once getWorkbook has read it; the workbook is kept
                        // so finally can close it.
                        val wb: Workbook = FileInputStream(xlsFile).use { Workbook.getWorkbook(it) }.also { workbook = it }

                        // Sheet i raises the stored version to i + 1. For example, with a stored
                        // version of 2 and versionCode 4, sheets 2 and 3 are imported and the
                        // stored version becomes 3, then 4.
                        val closure: (Int) -> Unit = { i ->
                            val sheet = wb.getSheet(i)
                            val db = AppDatabase.instance
                            db.runInTransaction(object : Runnable {
                                override fun run() {
                                    val row = sheet.rows
                                    // Row 0 is a header, so a sheet needs at least two rows to add
                                    // anything.
                                    if (1 < row) {
                                        // skip first row
                                        var i = 1
                                        do {
                                            val idiomBean = IdiomBean()
                                            idiomBean.words = sheet.getCell(0, i).contents
                                            idiomBean.explain = sheet.getCell(1, i).contents
                                            idiomBean.pingyin = sheet.getCell(2, i).contents
                                            idiomBean.source = sheet.getCell(3, i).contents
                                            repository.addIdiomBean(idiomBean)
                                            // The loop check compares the index before this
                                            // increment with row - 1. With row = 3, rows 1 and 2
                                            // are read and then the loop stops.
                                            i = i.inc()
                                            LogUtils.i(TAG, "add ${idiomBean.words} success")
                                        } while (i.dec() < row.dec())
                                    }
                                }
                            })
                            PersistenceManager.sharedPref.putValue("KEY_DICTIONARY_DATA_VERSION", i + 1).apply()
                            curVersion = curVersion.inc()
                        }
                        // The range is fixed when the loop starts, so the closure raising
                        // curVersion does not change which sheets are read.
                        for (i in curVersion until plugin.versionCode) {
                            closure(i)
                        }
                        xlsFile.delete()
                    } catch (e: Exception) {
                        // A sheet that throws skips its version write, while sheets already stored
                        // keep theirs, so a later download starts again from the failed sheet.
                        e.printStackTrace()
                    } finally {
                        workbook?.close()
                    }
                }
            }
        }
    }

    fun obtainMeaning(idiom: String, callback: (String) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // An idiom that is not found gives an empty string.
            val meaning = repository.loadIdiomBean(idiom)?.explain ?: ""
            withContext(Dispatchers.Main) {
                callback(meaning)
            }
        }
    }

    companion object {
        private const val TAG = "IdiomDictionaryViewModel"
    }

}
