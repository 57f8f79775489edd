package com.poc.idiomx.run

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import javax.xml.parsers.DocumentBuilderFactory
import standin.server.GameServer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app as a user would: the manifest's Application, then the activity that the manifest
 * marks MAIN/LAUNCHER, with the stand-in game server running. Not a *Test class, so surefire leaves it alone; RunApp.main starts
 * the stand-in, then runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    @Test
    fun launch() {
        TestHost.prepare()
        launchApp()
    }

    private fun launchApp() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name} (${app.packageName})")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("launcher activity: ${activityClass.name}")
        if (System.getProperty("app.returning") == "true") {
            // an earlier start, in which the user agreed to the terms
            Robolectric.buildActivity(activityClass, intent).setup().use {
                ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_confirm)?.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            println("returning user: agreed on an earlier start")
        }
        Robolectric.buildActivity(activityClass, intent).setup().use { controller ->
            val seconds = System.getProperty("app.seconds", "3").toLong()
            // in steps, with the background threads given the same time, as on a device
            repeat((seconds * 100).toInt()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            val root = controller.get().window.decorView
            // a platform dialog (the consent dialog) has a window of its own, drawn over the activity
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            println("visible texts:")
            dumpTexts(root, "  ")
            dialog?.let { dumpTexts(it, "  dialog ") }
            if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) {
                println("no screenshot: graphics mode is not NATIVE")
                return
            }
            val out = File(System.getProperty("app.screenshot", "target/run-app.png"))
            out.absoluteFile.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            dialog?.let {
                canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
                it.draw(canvas)
            }
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath} (${bitmap.width}x${bitmap.height})")
        }
    }

    private fun dumpTexts(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) println("${indent}${v.javaClass.simpleName}: ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) dumpTexts(v.getChildAt(i), indent)
    }
}

object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val started = System.nanoTime()
        // started before Robolectric creates the Application, whose first requests go to it
        val server = startServer()
        println("stand-in game server on 127.0.0.1:${server.port()}")
        val result = try {
            JUnitCore().run(AppLauncher::class.java)
        } finally {
            server.stop()
        }
        result.failures.forEach { System.err.println(it.trace) }
        println("app run ${if (result.wasSuccessful()) "ok" else "FAILED"} in ${(System.nanoTime() - started) / 1_000_000} ms")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** The stand-in on the port and keys of res/values/server.xml, where the app looks for its server. */
    private fun startServer(): GameServer {
        val strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(File("src/main/res/values/server.xml")).getElementsByTagName("string")
        fun value(name: String) = (0 until strings.length).map { strings.item(it) }
            .first { it.attributes.getNamedItem("name").nodeValue == name }.textContent
        return GameServer.start(URI(value("user_host")).port, value("api_key"), value("secret_key"), value("des_key"))
    }
}
