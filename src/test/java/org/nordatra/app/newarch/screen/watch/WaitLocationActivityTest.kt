package org.nordatra.app.newarch.screen.watch

import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationActivity
import org.nordatra.app.newarch.screen.watch.waitlocation.WaitLocationFragment
import org.nordatra.app.restartApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityLauncher
import unnamed.WaitLocationArgs

@RunWith(RobolectricTestRunner::class)
class WaitLocationActivityTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @Test
    fun theLauncherIntentShowsTheWaitScreenWhichStartsOverOnceTheWatchIsNoLongerListed() {
        val app = RuntimeEnvironment.getApplication() as App
        restartApp(app)
        // As LauncherActivity opens it for a watch with no location.
        val intent = Intent(app, WaitLocationActivity::class.java).putExtra(ActivityLauncher.ARGS, WaitLocationArgs("w1"))
        val controller = Robolectric.buildActivity(WaitLocationActivity::class.java, intent).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.single() as WaitLocationFragment
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.delete).visibility)

        // The children list the app holds has no child "w1": the screen starts the app over.
        var next: Intent? = null
        repeat(100) {
            if (next == null) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                next = shadowOf(activity).nextStartedActivity
            }
        }
        assertEquals(LauncherActivity::class.java.name, next?.component?.className)
        assertTrue(activity.isFinishing)
        // Its presenter's periodic children updates end with the screen.
        controller.pause().stop().destroy()
    }
}
