/*
 * Checks the idiom dictionary two ways. One is through the UI: a solved stage's meaning dialog
 * lists the stage's idioms and shows a non-empty explanation. The other is direct: encrypted
 * dictionary packs built in memory are handed to the shared IdiomDictionaryViewModel, which is
 * then queried through lookupExplain. A third test floods loadNextLetterPage and catches uncaught
 * exceptions from any thread. The dictionary tests share the view model that
 * AppViewModelProvider.instance returns.
 */
package com.poc.idiomx.quiz

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import com.poc.idiomx.data.IdiomDictionaryViewModel
import com.poc.idiomx.dialog.DialogContainer
import com.poc.idiomx.version.Plugin
import com.poc.idiomx.viewmodel.AppViewModelProvider
import jxl.Workbook
import jxl.write.Label
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

@RunWith(RobolectricTestRunner::class)
class QuizMeaningTest {

    /** From the complete page, picking one of the stage's idioms shows its explanation from the bundled dictionary. */
    @Test
    fun theMeaningDialogShowsTheExplanationOfABundledIdiom() {
        TestHost.prepare()
        val server = TestHost.startServer()
        try {
            TestHost.startToHome().use { controller ->
                val activity = controller.get()
                val quiz = QuizHost.openQuiz(activity)
                QuizHost.solve(quiz)
                // The meaning icon belongs to the complete page, so it is only tapped after
                // QuizHost.solve has finished the stage.
                quiz.completeBinding.imgIdiomMeaning.performClick()
                shadowOf(Looper.getMainLooper()).idle()

                val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
                val list = container.findViewById<RecyclerView>(R.id.idiom_select_recycler_view)
                // The list fills after the click, so the test waits for a first row before it
                // compares counts.
                TestHost.idleUntil { list.childCount > 0 }
                // There is one row for each idiom of the stage, and the first row shows the
                // stage's first idiom.
                assertEquals(quiz.stageData!!.idioms!!.size, list.adapter!!.itemCount)
                val item = list.getChildAt(0) as TextView
                val idiom = item.text.toString()
                assertEquals(quiz.stageData!!.idioms!![0], idiom)
                item.performClick()

                // The explanation arrives later than the dialog, so the test waits until
                // tv_meaning holds text.
                TestHost.idleUntil { container.findViewById<TextView>(R.id.tv_meaning)?.text?.isNotEmpty() == true }
                assertEquals(idiom, container.findViewById<TextView>(R.id.tv_idiom).text.toString())
                val meaning = container.findViewById<TextView>(R.id.tv_meaning).text.toString()
                // Here an explanation counts as found when the text differs from the
                // quiz_meaning_empty string and is not blank.
                assertNotEquals(activity.getString(R.string.quiz_meaning_empty), meaning)
                assertTrue(meaning.isNotBlank())
            }
        } finally {
            server.stop()
        }
    }

    /**
     * The getter asks AppViewModelProvider on every access, so deliverPack and meaning both reach
     * whatever instance the provider holds.
     */
    private val dictionary get() = AppViewModelProvider.instance[IdiomDictionaryViewModel::class.java]

    /** Hands the dictionary a downloaded pack of the given version: sheet i holds the idiom "成语i". */
    private fun deliverPack(version: Int, sheets: Int) {
        val xls = ByteArrayOutputStream()
        Workbook.createWorkbook(xls).apply {
            for (i in 0 until sheets) createSheet("v${i + 1}", i).apply {
                // Label takes column, row and text, so row 0 holds the five column names and row 1
                // holds the data in the same column order.
                listOf("words", "source", "explain", "pinyin", "short").forEachIndexed { c, text -> addCell(Label(c, 0, text)) }
                listOf("成语$i", "出处$i", "释义$i", "cheng yu", "cy").forEachIndexed { c, text -> addCell(Label(c, 1, text)) }
            }
            // write must come before close, or the bytes never reach the xls stream.
            write()
            close()
        }
        val zip = ByteArrayOutputStream()
        // Closing the zip stream through use writes the end of the archive before toByteArray
        // reads it.
        ZipOutputStream(zip).use { it.putNextEntry(ZipEntry("idiom_dic.xls")); it.write(xls.toByteArray()) }
        val key = "pack-key"
        val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
        // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(key.toByteArray())))
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "dic_pack").apply { mkdirs() }
        val file = File(dir, "dic.plugin").apply { writeBytes(cipher.doFinal(zip.toByteArray())) }
        // versionCode comes from the argument, and extra holds the same key string that encrypted
        // the file.
        dictionary.onDownloadSuccess(Plugin().apply {
            packageName = "com.poc.idiomx.dic"; versionCode = version; extra = key
        }, file)
    }

    /**
     * lookupExplain answers through a callback, so the helper polls until that callback has set a
     * value and then returns it.
     */
    private fun meaning(idiom: String): String {
        var meaning: String? = null
        dictionary.lookupExplain(idiom) { meaning = it }
        TestHost.idleUntil { meaning != null }
        return meaning!!
    }

    /** A pack two versions ahead whose last sheet fails keeps the sheets it read; the next pack reads the rest. */
    @Test
    fun aDictionarySheetThatFailedIsReadFromTheNextPack() {
        // The first pack has two sheets, so the idiom of index 1 resolves from sheet v2. The
        // second pack has the same version 3 but adds sheet v3, and the idiom of index 2 must then
        // resolve too.
        deliverPack(3, 2)
        assertEquals("释义1", meaning("成语1"))
        deliverPack(3, 3)
        assertEquals("释义2", meaning("成语2"))
    }

    /** More quick calls for the next letter than there are letters: each letter once, and no crash. */
    @Test
    fun quickLetterPageCallsLoadEachLetterOnce() {
        // Replacing the default handler collects exceptions thrown on any thread instead of
        // letting them end the run. The finally block puts the previous handler back for later
        // tests.
        val crashes = ArrayList<Throwable>()
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // This makes three more calls than there are letters, so some calls come after every
            // letter should already have been asked for.
            repeat(IdiomDictionaryViewModel.ALPHABET.size + 3) { dictionary.loadNextLetterPage() }
            meaning("")
            // Idling the main looper lets results that were posted there reach searchResults
            // before they are asserted.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
            // Rows without a title are dropped, and the titles left must match ALPHABET exactly
            // and in order, so a letter loaded twice or skipped fails the test.
            assertEquals(IdiomDictionaryViewModel.ALPHABET.toList(), dictionary.searchResults.value!!.mapNotNull { it.title })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler)
        }
    }
}
