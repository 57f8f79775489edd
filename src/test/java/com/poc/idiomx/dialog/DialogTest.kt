/*
 * Exercises the dialog container in MainActivity in two cases. In the first, a network error
 * dialog cannot be closed by back but is closed by retry. In the second, two cancelable dialogs
 * are queued; back closes the first and the second takes its place. DialogManager's showing flag
 * and the container's visibility and child count are the state observed.
 */
package com.poc.idiomx.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.poc.idiomx.MainActivity
import com.poc.idiomx.R
import com.poc.idiomx.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogTest {

    @Before
    fun setUp() = TestHost.prepare()

    /**
     * Advances the main looper by one simulated second so that show and dismiss work posted to the
     * main thread runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun networkErrorDialogShowsInMainActivityIgnoresBackAndClosesOnRetry() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
            ErrorDialog.showNetworkError(activity)
            idle()
            assertEquals(View.VISIBLE, container.visibility)
            assertEquals(activity.getString(R.string.network_error),
                container.findViewById<TextView>(R.id.tv_title).text.toString())
            assertTrue(DialogManager.isDialogShowing())

            // not cancelable: back is consumed and the dialog stays
            activity.onBackPressed()
            idle()
            assertFalse(activity.isFinishing)
            assertTrue(DialogManager.isDialogShowing())

            // retry while online closes it
            container.findViewById<View>(R.id.btn_confirm).performClick()
            idle()
            assertFalse(DialogManager.isDialogShowing())
            // A closed dialog leaves the container INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, container.visibility)
        }
    }

    @Test
    fun backDismissesTopCancelableDialogThenNextPendingShows() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val container = activity.findViewById<DialogContainer>(R.id.dialog_container)
            // Enqueued in this order; only the first shows while the second waits in the queue.
            val first = TestDialog(activity, "first").apply { enqueue() }
            val second = TestDialog(activity, "second").apply { enqueue() }
            idle()
            assertTrue(first.isShowing())
            assertFalse(second.isShowing())

            activity.onBackPressed()
            idle()
            assertFalse(first.isShowing())
            assertTrue(second.isShowing())
            // One child means the first dialog's view was removed before the second was added.
            assertEquals(1, container.childCount)
            assertFalse(activity.isFinishing)
        }
    }

    /**
     * A minimal BaseDialog subclass that only supplies the loading dialog layout; the tag passed
     * in names each instance.
     */
    class TestDialog(activity: android.app.Activity, tag: String) : BaseDialog<TestDialog>(activity, tag) {
        override val layoutRes: Int
            get() = R.layout.loading_dialog
    }
}
