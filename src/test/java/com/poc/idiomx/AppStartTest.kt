/*
 * Robolectric test that the application runs as the main-process delegate and that the package's
 * launch intent brings MainActivity to RESUMED with its navigation host and content view.
 */
package com.poc.idiomx

import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.poc.idiomx.application.IdiomApplication
import com.poc.idiomx.application.MainApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsInMainProcessAndShowsMainActivity() {
        TestHost.prepare()
        val app = RuntimeEnvironment.getApplication() as IdiomApplication
        assertTrue(app.delegate is MainApp)
        assertTrue(app.delegate.isMainProcess)

        // !! fails the test at once if no launcher activity is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start, resume and visible; use closes the
        // controller afterwards.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
            // The app state must point at the resumed activity.
            assertSame(activity, IdiomAppState.getActivity())
            assertTrue(activity.supportFragmentManager.fragments.first() is NavHostFragment)
            assertTrue(activity.findViewById<android.view.View>(R.id.content_view) != null)
        }
    }
}
