/*
 * Imports word-guess puzzle data shipped as a downloaded plugin and keeps the player's word-guess
 * progress and daily play count in shared preferences. After register() is called, a download
 * callback for the matching plugin package starts a coroutine on one dedicated thread, under a
 * mutex, which extracts the plugin and reads an .xls workbook next to it. Each sheet stands for
 * one data version: every sheet between the stored version and the plugin's version is written to
 * the database through the repository. The level and config lookups read the shared
 * IdiomViewModel's LiveData, so they depend on that data having been loaded.
 */
package com.poc.idiomx.func.wordguess

import com.cs.bd.commerce.util.LogUtils
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.crash.CrashHandler
import com.poc.idiomx.net.bean.CustomizedConfig
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.WordGuessBean
import com.poc.idiomx.version.Plugin
import com.poc.idiomx.version.VersionController
import com.poc.idiomx.repository.WordGuessRepository
import jxl.Sheet
import jxl.Workbook
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object WordGuessMgr : VersionController.PluginDownloadListener {

  private val mutex = Mutex()
  /**
   * One dedicated thread plus the mutex means two download callbacks never import at the same time
   * or interleave their sheet writes.
   */
  private val taskThread = newSingleThreadContext("wordguess_task_thread")
  private val dataHelper = WordGuessRepository()

  override fun onDownloadSuccess(plugin: Plugin, pluginFile: File) {
    //检查是否为当前插件
    if (plugin.packageName == "com.poc.idiomx.wordguess") {
      //开协程处理
      GlobalScope.launch(taskThread) {
        mutex.withLock {
          val dataFile = File(pluginFile.parentFile?.absolutePath + File.separator + "word_guess.xls")
          var wb: Workbook? = null
          try {
            val oldVersion = PersistenceManager.sharedPref.getValue("KEY_WORD_GUESS_DATA_VERSION", 0)
            // Example: stored version 2 and plugin versionCode 5 imports sheets 2, 3 and 4,
            // leaving the stored version at 5; an equal or older plugin imports nothing.
            if (plugin.versionCode > oldVersion) {
              //需要重新解压数据文件
              VersionController.extractPluginFile(pluginFile, plugin.extra!!)

              val reader = FileInputStream(dataFile)
              // use closes the input stream once the workbook has been read; the workbook itself
              // is closed in finally.
              wb = reader.use { Workbook.getWorkbook(it) }
              for (i in oldVersion until plugin.versionCode) {
                val sheet = wb.getSheet(i)
                // Each sheet is written in its own transaction, and the version is saved right
                // after it. A failure partway through keeps the sheets already done, and the next
                // download resumes at the first sheet that failed.
                AppDatabase.getInstance().runInTransaction { importSheet(sheet) }
                PersistenceManager.sharedPref.putValue("KEY_WORD_GUESS_DATA_VERSION", i + 1).apply()
              }
            }
          } catch (e: Exception) {
            e.printStackTrace()
            CrashHandler.postExceptionReport(e)
          } finally {
            wb?.close()
            // The extracted spreadsheet is deleted whether or not the import succeeded, so each
            // later import extracts it again.
            dataFile.delete()
          }
        }
      }
    }
  }

  // The first row of each sheet is a header row
  private fun importSheet(sheet: Sheet) {
    // Row 0 is the header, so a sheet with one row or none has nothing to import.
    if (sheet.rows <= 1) return
    for (i in 1 until sheet.rows) {
      val bean = WordGuessBean()
      // A non-numeric index cell throws NumberFormatException, which aborts this sheet's
      // transaction and stops the whole import loop.
      bean.index = sheet.getCell(0, i).contents.toInt()
      bean.radical = sheet.getCell(1, i).contents
      bean.answers = sheet.getCell(2, i).contents
      bean.wrongs = sheet.getCell(3, i).contents
      dataHelper.addWordGuess(bean)
    }
  }

  /**
   * Read-then-write with no locking, so calls must not race each other.
   */
  fun addPlayLevel() {
    val level = PersistenceManager.sharedPref.getValue("KEY_PLAY_WORD_GUESS_LEVEL", 0)
    PersistenceManager.sharedPref.putValue("KEY_PLAY_WORD_GUESS_LEVEL", level + 1).apply()
  }

  fun getNextLevel(): Int {
    // Returns the stored count plus one, so a fresh install with nothing stored starts at level 1.
    return PersistenceManager.sharedPref.getValue("KEY_PLAY_WORD_GUESS_LEVEL", 0) + 1
  }

  /**
   * Returns the first config whose level equals the player's personLevel; null when either
   * LiveData has no value yet or no config matches.
   */
  fun getWordGuessConfig(): CustomizedConfig.WordGuessConfig? {
    val idiomViewModel = AppViewModelProvider.instance.get(IdiomViewModel::class.java)

    val configs = (idiomViewModel.universalBonusLiveData.value)?.wordGuessConfigs ?: return null
    val personLevel = (idiomViewModel.levelLiveData.value)?.personLevel ?: return null

    for (config in configs) {
      if (config.level == personLevel) {
        return config
      }
    }
    return null
  }

  /**
   * Must run before a plugin download finishes, or onDownloadSuccess is never called and no data
   * gets imported.
   */
  fun register() {
    VersionController.registerPluginDownloadListener(this)
  }

  fun canPlayWordGuess(): Boolean {
    val idiomViewModel = AppViewModelProvider.instance.get(IdiomViewModel::class.java)
    // Yields false while either LiveData is still empty.
    val configs = (idiomViewModel.universalBonusLiveData.value)?.wordGuessConfigs ?: return false
    val personLevel = (idiomViewModel.levelLiveData.value)?.personLevel ?: return false

    for (config in configs) {
      if (config.level == personLevel) {
        val count = PersistenceManager.sharedPref.getValue("KEY_PER_DAY_PLAY_WORD_GUESS_COUNT", 0)
        if (count < config.perDayTimes) {
          LogUtils.d("WordGuessMgr", "还没超过识字游戏次数，该等级配置次数${config.perDayTimes}，当前次数：$count")
          return false
        }
      }
    }
    return true
  }

  fun getWordGuessBeans(): List<WordGuessBean> {
    return dataHelper.getWordGuesses()
  }

  fun resetDailyCount() {
    // Sets the per-day counter back to 0; consumeDailyCount adds one to it each time it is called.
    PersistenceManager.sharedPref.putValue("KEY_PER_DAY_PLAY_WORD_GUESS_COUNT", 0).apply()
    LogUtils.d("WordGuessMgr", "重置识字消耗次数")
  }

  fun consumeDailyCount() {
    val count = PersistenceManager.sharedPref.getValue("KEY_PER_DAY_PLAY_WORD_GUESS_COUNT", 0)
    PersistenceManager.sharedPref.putValue("KEY_PER_DAY_PLAY_WORD_GUESS_COUNT", count + 1).apply()
    LogUtils.d("WordGuessMgr", "消耗识字次数，已消耗${count + 1}次")
  }
}
