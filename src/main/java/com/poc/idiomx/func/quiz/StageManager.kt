/*
 * Keeps the game's stage (level) data in a local database and hands built stages to the UI through
 * LiveData. init registers for plugin downloads and sync progress, then, on one dedicated thread,
 * seeds the database from a bundled spreadsheet or finishes an upgrade left pending. Spreadsheet
 * sheets are imported one per version step, and the stored version key advances after each sheet.
 * initStages and showNextStage load a batch of rows starting at mainModeProgress, turn each into a
 * centred, neighbour-linked grid through buildStage, queue them, and pop one into
 * currentStageData. The grid-bound fields are scratch state shared by buildStage, centerGrid and
 * shiftGrid.
 */
package com.poc.idiomx.func.quiz

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.ads.UserValueManager
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.net.bean.SyncDataDownloadResponseBean
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.persistence.db.AppDatabase
import com.poc.idiomx.persistence.db.IdiomStageBean
import com.poc.idiomx.version.Plugin
import com.poc.idiomx.version.VersionController
import com.poc.idiomx.crash.CrashHandler
import com.poc.idiomx.repository.GameRepository
import com.poc.idiomx.utils.FileUtils
import com.cs.bd.commerce.util.Machine
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList
import java.util.Random
import jxl.Sheet
import jxl.Workbook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import com.poc.idiomx.notify

/**
 * 关卡管理
 */
object StageManager : VersionController.PluginDownloadListener {
    private const val TAG: String = "StageManager"

    /**
     * Holds the number of spreadsheet sheets already imported; importStageSheet writes version + 1
     * after each sheet it commits.
     */
    private const val KEY_IDIOM_CONFIG_VERSION = "KEY_STAGE_DATA_VERSION"

    /**
     * Joined with STAGE_PLUGIN_NAME, this key gives the plugin version that init compares against;
     * init sets it to 0 before asking for a new check.
     */
    private const val KEY_PLUGIN_VERSION_PREFIX = "KEY_PLUGIN_VERSION_"

    /**
     * Set to true by onSyncProgress once the synced progress shows at least one stage passed.
     */
    private const val KEY_TM_ENABLE = "KEY_TM_ENABLE"

    // Package name of the stage data plugin on the plugin server.
    private const val STAGE_PLUGIN_NAME = "com.poc.idiomx.stage"

    /**
     * 主模式进度
     */
    var mainModeProgress: Int = 0

    /** 已通过的关卡数 (mainModeProgress is the next stage to play) */
    fun getCurrentStage(): Int = mainModeProgress - 1

    /**
     * 当前关卡索引
     */
    val currentStageIndex get() = currentStageData.value?.index ?: (mainModeProgress - 1)

    /**
     * 总关卡数
     */
    var totalStageCount: Int = 0

    /**
     * 是否需要刷新，数据不够了，等数据刷新出来才显示下一局
     */
    var pendingRefresh = false

    private val stageDao = GameRepository()

    /**
     * Holds the stage on screen; null until showNextStage has popped one.
     */
    val currentStageData = MutableLiveData<StageData?>()

    /**
     * Buffer of built stages waiting to be shown; pop takes from the head, so stages come out in
     * the order they were loaded.
     */
    private val stageQueue = LinkedList<StageData>()

    /**
     * True while a batch of stages is being loaded, so the UI can show a loading state.
     */
    val loadingState = MutableLiveData(false)

    /**
     * Runs imports and initStages on a single thread, so seeding, upgrading and the first batch
     * load never interleave.
     */
    private val stageDispatcher = newSingleThreadContext("stage_task_thread")

    /**
     * Only the stage plugin is handled; other plugins return at once. Example: stored version 2
     * and plugin version 4 import sheets 2 and 3, and the stored version ends at 4.
     */
    override fun onDownloadSuccess(
        plugin: Plugin,
        pluginFile: File,
    ) {
        if (plugin.packageName != STAGE_PLUGIN_NAME) return
        GlobalScope.launch(stageDispatcher) {
            try {
                val preferenceStore = PersistenceManager.sharedPref
                val version =
                    preferenceStore.getValue(KEY_IDIOM_CONFIG_VERSION, 0)
                if (plugin.versionCode > version) {
                    LogUtils.i(TAG, "开始更新关卡数据，版本：${version} -> ${plugin.versionCode}")
                    // A null plugin.extra throws here, and the catch below reports it.
                    VersionController.extractPluginFile(pluginFile, plugin.extra!!)
                    val stageSheetFile =
                        File(pluginFile.parentFile?.absolutePath + File.separator + "idiom_stage.xls")
                    importStageSheet(stageSheetFile, version, plugin.versionCode)
                    LogUtils.i(TAG, "所有关卡数据更新完成，当前版本：${plugin.versionCode}")
                    // A load that found no rows set pendingRefresh, so the first stage is shown
                    // now that new rows exist, unless a stage is already on screen.
                    if (pendingRefresh) {
                        pendingRefresh = false
                        if (currentStageData.value == null) {
                            showNextStage()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashHandler.postExceptionReport(e)
            }
            // Runs even after a failed or skipped import, so the count always matches what the
            // database holds.
            totalStageCount = stageDao.idiomStageCount
        }
    }

    fun init(context: Context) {
        VersionController.registerPluginDownloadListener(this)
        // observeForever must be called on the main thread, so init has to be called from there.
        AppViewModelProvider.instance[IdiomViewModel::class.java].levelSyncDataDownloadLiveData.observeForever(this::onSyncProgress)
        GlobalScope.launch(stageDispatcher) {
            // A first run copies the bundled file into files/idiom_config, extracts it and imports
            // only sheet 0, which leaves the stored version at 1.
            if (stageDao.isIdiomStageEmpty) {
                try {
                    LogUtils.i(TAG, "初始化1~100关卡数据")
                    val inputStream = context.resources.openRawResource(R.raw.idiom_stage_v1)
                    val outputFile =
                        File(context.filesDir.absolutePath + File.separator + "idiom_config" + File.separator + "idiom_stage_v1")
                    inputStream.use { FileUtils.writeFile(outputFile, it.readBytes()) }
                    VersionController.extractPluginFile(outputFile, "STAGE_PLUGIN_KEY_PLACEHOLDER")
                    val parentDir = outputFile.parentFile?.absolutePath + File.separator
                    importStageSheet(File(parentDir + "idiom_stage_v1.xls"), 0, 1)
                    LogUtils.i(TAG, "初始化1~100关卡数据完成")
                } catch (e: Exception) {
                    // Only a stack trace is printed; if no rows were committed the table stays
                    // empty and this branch runs again on the next init.
                    e.printStackTrace()
                }
            } else {
                val localVersion =
                    PersistenceManager.sharedPref.getValue(KEY_IDIOM_CONFIG_VERSION, 0)
                val newVersion =
                    PersistenceManager.sharedPref.getValue(KEY_PLUGIN_VERSION_PREFIX + STAGE_PLUGIN_NAME, 0)
                // A plugin version higher than the imported version means an earlier import did
                // not finish, so the leftover sheet file is retried.
                if (localVersion < newVersion) {
                    val parentDir = context.filesDir.absolutePath + File.separator + "idiom_config" + File.separator
                    val stageSheetFile = File(parentDir + "idiom_stage.xls")
                    if (stageSheetFile.exists()) {
                        try {
                            importStageSheet(stageSheetFile, localVersion, newVersion)
                        } catch (e: Exception) {
                            // After a failed retry the sheet file is deleted. With network, the
                            // recorded plugin version is set to 0 and the plugin check is started
                            // again.
                            stageSheetFile.delete()
                            if (Machine.isNetworkOK(context)) {
                                PersistenceManager.sharedPref.putValue(
                                    "${KEY_PLUGIN_VERSION_PREFIX}${STAGE_PLUGIN_NAME}",
                                    0
                                ).apply()
                                VersionController.checkPluginVersion(context, STAGE_PLUGIN_NAME, 3)
                            }
                        }
                    } else {
                        if (Machine.isNetworkOK(context)) {
                            PersistenceManager.sharedPref.putValue(
                                "${KEY_PLUGIN_VERSION_PREFIX}${STAGE_PLUGIN_NAME}",
                                0
                            ).apply()
                            VersionController.checkPluginVersion(context, STAGE_PLUGIN_NAME, 3)
                        }
                    }
                }
            }
            // totalStageCount is used by initStages to decide whether an empty batch means more
            // data is needed.
            totalStageCount = stageDao.idiomStageCount
        }
    }

    /**
     * 初始化关卡数据，范围：从当前关卡到当前关卡+10
     */
    suspend fun initStages(context: Context) {
        loadingState.notify(true)
        withContext(stageDispatcher) {
            // Rows are appended to whatever is already queued; the queue is not cleared first.
            val stageDataList = stageDao.loadIdiomStages(mainModeProgress, 10)
            stageDataList.forEach {
                stageQueue.add(buildStage(it))
            }
            if (stageQueue.isNotEmpty()) {
                showNextStage()
            } else {
                // An empty batch past the known stage count marks pendingRefresh, so
                // onDownloadSuccess shows the next stage once new rows are imported.
                if (mainModeProgress > totalStageCount) {
                    pendingRefresh = true
                }
            }
        }
        loadingState.notify(false)
    }

    /**
     * 流程开始
     */
    fun showNextStage() {
        // An empty queue is refilled on the IO dispatcher, and the pop then happens on Main. If
        // the refill finds no rows, loading ends and currentStageData keeps its old value.
        if (stageQueue.isEmpty()) {
            loadingState.notify(true)
            GlobalScope.launch(Dispatchers.IO) {
                val stageDataList = stageDao.loadIdiomStages(mainModeProgress, 10)
                stageDataList.forEach {
                    stageQueue.add(buildStage(it))
                }
                withContext(Dispatchers.Main) {
                    loadingState.notify(false)
                    if (stageQueue.isNotEmpty()) {
                        stageQueue.pop()?.let {
                            // Progress follows the id of the stage just shown, so the next refill
                            // starts from it.
                            mainModeProgress = it.stageId
                            currentStageData.notify(it)
                        }
                    }
                }
            }
        } else {
            stageQueue.pop()?.let {
                mainModeProgress = it.stageId
                currentStageData.notify(it)
            }
        }
    }

    private fun importStageSheet(
        stageSheetFile: File,
        fromVersion: Int,
        toVersion: Int,
    ) {
        var workbook: Workbook? = null
        try {
            // Sheet index equals the version it upgrades from: sheet 0 takes version 0 to 1, sheet
            // 1 takes it to 2, and so on.
            workbook = FileInputStream(stageSheetFile).use { Workbook.getWorkbook(it) }
            (fromVersion until toVersion).forEach { version ->
                val sheet = workbook.getSheet(version)
                // Each sheet commits in its own transaction and the version key moves right after
                // it, so a failure keeps the finished sheets. The file is still deleted in
                // finally.
                AppDatabase.getInstance().runInTransaction {
                    insertStagesFromSheet(sheet)
                }
                LogUtils.i(TAG, "新增关卡数据完成，版本：${version + 1}")
                PersistenceManager.sharedPref.putValue(KEY_IDIOM_CONFIG_VERSION, version + 1).apply()
            }
        } finally {
            workbook?.close()
            stageSheetFile.delete()
        }
    }

    /**
     * Row 0 is skipped as a header. Columns 0 to 5 hold id, answer, idioms, posx, posy and words.
     * A non-numeric id throws and ends the sheet's transaction.
     */
    private fun insertStagesFromSheet(sheet: Sheet) {
        val row = sheet.rows
        ((1 until row).forEach {
            val s = IdiomStageBean()
            s.stageId = sheet.getCell(0, it).contents.toInt()
            s.answer = sheet.getCell(1, it).contents
            s.idioms = sheet.getCell(2, it).contents
            s.posx = sheet.getCell(3, it).contents
            s.posy = sheet.getCell(4, it).contents
            s.words = sheet.getCell(5, it).contents
            stageDao.saveIdiomStage(s)
            LogUtils.i(TAG, "add stage ${s.stageId} success")
        })
    }

    /**
     * Bounds of the stage being built; reset, filled and read within one buildStage call.
     */
    private var minGridX = 0
    private var maxGridX = 0
    private var minGridY = 0
    private var maxGridY = 0

    /**
     * Each field is a bracketed comma list. Example: words "[一,马,当,先]" with answer "[1,3]" gives
     * answer words 马 and 先, and cells 1 and 3 become blanks. An empty list such as "[]" splits to
     * one empty item, and toInt on it throws.
     */
    private fun buildStage(idiomTask: IdiomStageBean): StageData {
        val stageData = StageData(idiomTask.stageId)
        try {
            val idioms = idiomTask.idioms!!.trim('[', ']').split(",").map { it.trim() }
            stageData.idioms = idioms
            val posx = idiomTask.posx!!.trim('[', ']').split(",").map { it.trim().toInt() }
            val posy = idiomTask.posy!!.trim('[', ']').split(",").map { it.trim().toInt() }
            val words = idiomTask.words!!.trim('[', ']').split(",").map { it.trim() }
            val answerIndices = idiomTask.answer!!.trim('[', ']').split(",").map { it.trim().toInt() }
            // Answer entries are indices into words, so an index past the end throws and is
            // reported with the stage id below.
            val answer = answerIndices.map { words[it].trim() }
            // Stage 1 keeps its answer words in order; every other stage gets them shuffled.
            if (stageData.stageId == 1) {
                stageData.answerWords = answer
            } else {
                stageData.answerWords = shuffleWords(ArrayList(answer))
            }
            resetGridBounds()
            val cells = ArrayList<GridCell>()
            words.forEachIndexed { i, word ->
                val cell = GridCell().apply {
                    this.word = word
                    // posx and posy are read by word index, so they must be at least as long as
                    // words.
                    x = posx[i]
                    y = posy[i]
                    // 空缺字
                    if (answerIndices.contains(i)) {
                        displayType = GridCell.CellType.BLANK
                        answerType = GridCell.CellType.BLANK
                    }
                }
                cells.add(cell)
                updateGridBounds(cell)
            }
            centerGrid(cells)  // 将Grid内容水平、垂直居中
            stageData.cells = cells
            linkGridNeighbors(stageData.cells!!)
            return stageData
        } catch (e: Exception) {
            // Any parse error is wrapped with the stage id, reported and rethrown, which ends the
            // batch load that called it.
            val exception = IllegalStateException("Error stageId: ${idiomTask.stageId}", e)
            CrashHandler.postExceptionReport(exception)
            exception.printStackTrace()
            throw exception
        }
    }


    private fun onSyncProgress(progressData: SyncDataDownloadResponseBean?) {
        progressData?.let { data ->
            mainModeProgress = data.mainModeProgress + 1
            if (data.mainModeProgress >= 1) {
                PersistenceManager.sharedPref.putValue(KEY_TM_ENABLE, true).apply()
                UserValueManager.fetchCrowdLevel()
            }
        }
    }

    /**
     * Each step removes a random remaining word and appends it, so every order is equally likely.
     * The emptied argument is then refilled and returned, so callers pass a copy.
     */
    private fun shuffleWords(answer: ArrayList<String>): List<String> {
        val random =  Random()
        ArrayList<String>(answer.size).apply {
            repeat(answer.size) {
                add(answer.removeAt(random.nextInt(answer.size)))
            }
            answer.addAll(this)
        }
        return answer
    }

    private fun resetGridBounds() {
        // Coordinates run 0 to 8, so min starts above that range and max at its bottom; the first
        // cell replaces both.
        minGridX = 9
        maxGridX = 0
        minGridY = 9
        maxGridY = 0
    }

    private fun updateGridBounds(cell: GridCell) {
        if (cell.x < minGridX) minGridX = cell.x
        if (cell.x > maxGridX) maxGridX = cell.x
        if (cell.y < minGridY) minGridY = cell.y
        if (cell.y > maxGridY) maxGridY = cell.y
    }

    /**
     * Compares every pair of cells; each match sets both directions, and the null checks keep an
     * existing link.
     */
    private fun linkGridNeighbors(cells: ArrayList<GridCell>) {
        cells.forEach { cell ->
            cells.forEach {
                if (cell != it) {
                    if (cell.left == null && cell.y == it.y && (cell.x - 1) == it.x) {
                        cell.left = it
                        it.right = cell
                    } else if (cell.right == null && cell.y == it.y && (cell.x + 1) == it.x) {
                        cell.right = it
                        it.left = cell
                    } else if (cell.bottom == null && cell.x == it.x && (cell.y + 1) == it.y) {
                        cell.bottom = it
                        it.top = cell
                    } else if (cell.top == null && cell.x == it.x && (cell.y - 1) == it.y) {
                        cell.top = it
                        it.bottom = cell
                    }
                }
            }
        }
    }

    private fun shiftGrid(cells: List<GridCell>, offsetX: Int, offsetY: Int) {
        // Bounds are rebuilt during the shift, so they describe the moved grid afterwards.
        resetGridBounds()
        cells.forEach { cell ->
            cell.x += offsetX
            cell.y += offsetY
            updateGridBounds(cell)
        }
    }

    private fun centerGrid(cells: List<GridCell>) {
        // 在9x9网格（坐标0~8）内居中
        val horizontalOffset = ((8 - (maxGridX - minGridX)) / 2.0f).toInt() - minGridX
        val verticalOffset = ((8 - (maxGridY - minGridY)) / 2.0f).toInt() - minGridY
        shiftGrid(cells, horizontalOffset, verticalOffset)
    }

}
