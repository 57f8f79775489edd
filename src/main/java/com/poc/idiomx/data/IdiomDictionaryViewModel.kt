/*
 * Loads idiom rows from spreadsheet files into the database and serves them to the UI through
 * LiveData. When the database is empty, a bundled raw resource is copied, extracted and read once.
 * Each downloaded dictionary plugin then adds one sheet per version step above the stored version.
 * Every load, letter page, lookup and search runs on one single-thread dispatcher, so they run in
 * the order they are submitted. Lists are grouped by letter, and each group starts with a bean
 * that carries only the letter as its title.
 */
package com.poc.idiomx.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.KEY_DICTIONARY_DATA_VERSION
import com.poc.idiomx.utils.FileUtils
import com.poc.idiomx.version.Plugin
import com.poc.idiomx.version.VersionController
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.IdiomBean
import com.poc.idiomx.persistence.db.IdiomBean2
import com.poc.idiomx.repository.IdiomRepository
import com.poc.idiomx.crash.CrashHandler
import jxl.Sheet
import jxl.Workbook
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.poc.idiomx.notify

class IdiomDictionaryViewModel:ViewModel(),VersionController.PluginDownloadListener {
    @Volatile
    private var currentIndex = 0
    private val dictionaryRepository = IdiomRepository()
    /**
     * Only onDownloadSuccess takes this lock, so two plugin imports cannot interleave their sheet
     * reads and version writes.
     */
    private val loadMutex = Mutex()
    @OptIn(ExperimentalCoroutinesApi::class, ObsoleteCoroutinesApi::class)
    private val loadDispatcher =  newSingleThreadContext("dic_task_thread")
    /**
     * Set to the result of the database check first, and set to true after a bundled import
     * succeeds.
     */
    val loadingState = MutableLiveData(false)
    val searchResults = MutableLiveData<List<IdiomBean2>>()
    companion object{
        val ALPHABET = arrayOf(
            "A","B","C","D","E","F","G","H","I","J","K","L","M",
            "N","O","P","Q","R","S","T","U","V","W","X","Y","Z")
    }

    /**
     * Runs only for the dictionary plugin's package name; any other plugin is ignored.
     */
    override fun onDownloadSuccess(plugin: Plugin, pluginFile: File) {
        if (plugin.packageName == "com.poc.idiomx.dic") {
            GlobalScope.launch(loadDispatcher) {
                loadMutex.withLock {
                    // The xls path is derived from the folder of the downloaded plugin file, not
                    // from the plugin file itself.
                    val targetFile = File(pluginFile.parentFile?.absolutePath + File.separator + "idiom_dic.xls")
                    var workbook : Workbook ?= null
                    try {
                        // The stored version defaults to 0, so a first import starts from sheet 0.
                        val version = PersistenceManager.sharedPref.getValue(KEY_DICTIONARY_DATA_VERSION, 0)
                        //若本次资源版本高于上次加载的，加载新的数据
                        if (plugin.versionCode > version) {
                            //clear Database when version is 1
                            if (version==1){
                                dictionaryRepository.clearIdioms()
                            }
                            VersionController.extractPluginFile(pluginFile, plugin.extra!!)
                            // The workbook is opened only after extractPluginFile, which is expected
                            // to leave idiom_dic.xls beside the plugin file.
                            workbook = FileInputStream(targetFile).use { Workbook.getWorkbook(it) }
                            // Sheet i holds the rows for version step i+1. For example, with
                            // stored version 2 and versionCode 4, sheets 2 and 3 are read.
                            for(i in version until plugin.versionCode) {
                                //todo 这里假设idiom_dic.xls的第N张表里的数据符合新版本的N
                                val sheet: Sheet = workbook.getSheet(i)
                                // Each sheet goes into the database in its own transaction, so one
                                // sheet's rows are written together.
                                AppDatabase.getInstance().runInTransaction {
                                    val rows = sheet.rows
                                    if (rows > 1) {
                                        // Row 0 is skipped as the header row, and columns 0 to 4
                                        // map to words, source, explain, pingyin and shortPinyin.
                                        for (row in 1 until rows) {
                                            val bean = IdiomBean()
                                            bean.words = sheet.getCell(0, row).contents
                                            bean.source = sheet.getCell(1, row).contents
                                            bean.explain = sheet.getCell(2, row).contents
                                            bean.pingyin = sheet.getCell(3, row).contents
                                            bean.shortPinyin = sheet.getCell(4, row).contents
                                            dictionaryRepository.addIdiomBean(bean)
                                        }
                                        LogUtils.i("IdiomDictionaryViewModel", "Add sheet ${sheet.name}")
                                    } else {
                                        LogUtils.i("IdiomDictionaryViewModel", "Ignore sheet ${sheet.name}")
                                    }
                                }
                                // The stored version moves forward after each sheet. If a later
                                // sheet fails, the next download resumes from that sheet instead
                                // of adding the earlier ones again.
                                PersistenceManager.sharedPref.putValue(
                                    KEY_DICTIONARY_DATA_VERSION,
                                    i + 1
                                ).apply()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CrashHandler.postExceptionReport(e)
                    }finally {
                        workbook?.close()
                        // The extracted xls is removed whether or not the import succeeded; the
                        // plugin file itself is left in place.
                        targetFile.delete()
                    }

                }
            }
        }
    }


    /**
     * Holds every letter page loaded so far, in ALPHABET order. It is changed only on
     * loadDispatcher.
     */
    private val allIdioms = ArrayList<IdiomBean2>()
    /**
     * Holds the latest searchByPinyin result.
     */
    val currentResults = mutableListOf<IdiomBean2>()
    /**
     * Does nothing beyond reporting status when the database already holds data.
     */
    fun initBundledDictionary(context: Context) {
        GlobalScope.launch(loadDispatcher) {
            val hasData = dictionaryRepository.hasIdiomDicData()
            loadingState.notify(hasData)
            if (!hasData) {
                val separator = File.separator
                // The raw resource is copied to a file first because extractPluginFile works on a
                // file path.
                val targetFile = File(context.filesDir.absolutePath + separator + "idiom_config" + separator + "idiom_dic_2")
                val inputStream = context.resources.openRawResource(R.raw.idiom_dic_2)
                inputStream.use { FileUtils.writeFile(targetFile, it.readBytes()) }
                //load the xls data
                VersionController.extractPluginFile(targetFile, "FgjfJdQCHngAEwRzaatTAhMfJuMRuXzc")
                // The extraction leaves this xls beside the copied file, and it is deleted in the
                // finally block.
                val targetFile2 = File(context.filesDir.absolutePath + separator + "idiom_config" + separator + "idiom_dic_2.xls")
                var workbook2 : Workbook ?= null
                try {
                    workbook2 = FileInputStream(targetFile2).use { Workbook.getWorkbook(it) }
                    // Only the first sheet is read, and its rows go in through addIdiomBean2,
                    // unlike plugin sheets.
                    val sheet = workbook2.getSheet(0)
                    AppDatabase.getInstance().runInTransaction {
                        val rows = sheet.rows
                        for (row in 1 until rows) {
                            val bean = IdiomBean2()
                            bean.words = sheet.getCell(0, row).contents
                            bean.source = sheet.getCell(1, row).contents
                            bean.explain = sheet.getCell(2, row).contents
                            bean.pingyin = sheet.getCell(3, row).contents
                            bean.shortPinyin = sheet.getCell(4, row).contents
                            dictionaryRepository.addIdiomBean2(bean)
                        }
                    }
                    loadingState.notify(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashHandler.postExceptionReport(e)
                } finally {
                    workbook2?.close()
                    targetFile2.delete()
                }
            }
        }
    }

    fun reloadDictionary() {
        // Registers this object so that finished plugin downloads reach onDownloadSuccess.
        VersionController.registerPluginDownloadListener(this)
    }
    /**
     * 返回下一个英文字母开头的成语
     */
    fun loadNextLetterPage(isFirstPage : Boolean = false) {
        // A first-page request after letters are loaded re-posts the pages that already exist
        // instead of adding a letter. The check compares list contents, so an equal list is not
        // posted again.
        if (isFirstPage && allIdioms.isNotEmpty()) {
            if (searchResults.value!=allIdioms){
                searchResults.notify(ArrayList(allIdioms))
            }
            return
        }
        if (currentIndex < ALPHABET.size) {
            GlobalScope.launch(loadDispatcher) {
                // Calls queued before the last letter was added find no letter left.
                val alphabet = ALPHABET.getOrNull(currentIndex) ?: return@launch
                // Idioms for the letter come from the repository, and a title bean for the letter
                // is put in front. For example, the first call produces a list that starts with
                // the title "A".
                val thisCharIdioms = dictionaryRepository.getBeansByAlphabet(alphabet).toMutableList()
                val idiomTitle = IdiomBean2()
                idiomTitle.title = alphabet
                thisCharIdioms.add(0,idiomTitle)
                allIdioms.addAll(thisCharIdioms)
                // A copy is posted, so the shown list is not changed by the next letter.
                searchResults.notify(ArrayList(allIdioms))
                // The index moves forward only after the letter has been posted.
                currentIndex++
            }
        } else {
            // With all 26 letters loaded, the list itself is posted, not a copy.
            searchResults.notify(allIdioms)
        }
    }

    /**
     * 搜索成语对应的解释
     */
    fun lookupExplain(idiom: String, callback: (String) -> Unit) {
        GlobalScope.launch(loadDispatcher) {
            // The plugin's table first, then the bundled one; an unknown idiom or a missing
            // explanation gives an empty string.
            val explanation = dictionaryRepository.getIdiomBean(idiom)?.explain
                ?: dictionaryRepository.getBeansByWord(idiom).firstOrNull { it.words == idiom }?.explain ?: ""
            // The callback always runs on the main thread, even when the explanation is empty.
            withContext(Dispatchers.Main) {
                // 成功获取解释，调用回调传递结果
                callback(explanation)
            }
        }
    }

    fun searchByPinyin(word: String) {
        GlobalScope.launch(loadDispatcher) {
            // The search word is matched in the repository, and the matches are then grouped by
            // letter here.
            val idioms = dictionaryRepository.getBeansByWord(word)
            val searchResult = ArrayList<IdiomBean2>()
            //分组
            for (char in ALPHABET) {
                // A title is added for every letter and removed again if no idiom matches it. For
                // example, shortPinyin values "ayzs" and "bs" give [A title, ayzs, B title, bs].
                val title = IdiomBean2()
                title.title = char
                searchResult.add(title)
                var hasItem = false
                idioms.forEach {
                    // Groups by the first character of shortPinyin, ignoring case. Rows whose
                    // shortPinyin is null or empty fall into no group.
                    if (char.equals(it.shortPinyin?.firstOrNull()?.toString(), true)) {
                        searchResult.add(it)
                        hasItem = true
                    }
                }
                if (!hasItem) {
                    searchResult.removeLast()
                }
            }
            // currentResults is the same instance every time, so it is cleared and refilled, and
            // this search's own list is posted.
            currentResults.clear()
            currentResults.addAll(searchResult)
            searchResults.notify(searchResult)
        }
    }

    override fun onCleared() {
        // Closes the dispatcher's thread when the ViewModel is cleared. Jobs started in
        // GlobalScope are not tied to the ViewModel's lifecycle.
        loadDispatcher.close()
    }

}
