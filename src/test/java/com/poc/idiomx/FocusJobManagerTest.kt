package com.poc.idiomx

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FocusJobManagerTest {

    /** A waiting job that queues another one as it runs: the focus change still runs every waiting job. */
    @Test
    fun aJobThatQueuesAnotherLetsTheOthersRun() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FocusJobManager.setActivity(activity)
        val focus = !activity.hasWindowFocus() // the jobs wait for this focus
        val ran = ArrayList<String>()
        FocusJobManager.addFocusJob(FocusJobManager.Job("a", focus) {
            ran += "a"
            FocusJobManager.addFocusJob(FocusJobManager.Job("b", focus) { ran += "b" })
        })
        FocusJobManager.addFocusJob(FocusJobManager.Job("c", focus) { ran += "c" })

        FocusJobManager.onFocusChanged(focus)
        assertEquals(listOf("a", "c"), ran)
        FocusJobManager.onFocusChanged(focus)
        assertEquals(listOf("a", "c", "b"), ran)
    }
}
