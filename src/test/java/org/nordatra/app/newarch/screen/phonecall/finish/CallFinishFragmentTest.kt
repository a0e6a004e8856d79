package org.nordatra.app.newarch.screen.phonecall.finish

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.R
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.sound_around.parent.presentation.SoundActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sheet after the parent's call to the child (its opener, the unbuilt PhoneCallPresenter, shows it over the
 * dialer; here a plain host does): for a watch the loud signal is hidden, for an Android phone listening opens the
 * sound around it.
 */
@RunWith(RobolectricTestRunner::class)
class CallFinishFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val app = backend.app

    private fun showFor(childId: String, deviceType: String): View {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild(childId, "Max", deviceType), selected = childId)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        CallFinishFragment.showFromManager(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return (host.supportFragmentManager.findFragmentByTag("CALL_FINISH") as CallFinishFragment).requireView()
    }

    @Test
    fun listeningToAnAndroidChildOpensTheSoundAroundIt() {
        val sheet = showFor("71", "android")
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.signalLayout).visibility)

        sheet.findViewById<View>(R.id.audioLayout).performClick()
        assertEquals(SoundActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aWatchIsOfferedNoLoudSignal() {
        val sheet = showFor("72", "watch")
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.signalLayout).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.audioLayout).visibility)
    }
}
