package org.nordatra.signal.parent

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The loud-signal screen, opened as the app opens it for a child, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignalParentActivityTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") { add("settings", JsonObject()) }, selected = CHILD)
    }

    private val screens = mutableListOf<ActivityController<SignalParentActivity>>()

    @After
    fun tearDown() {
        // Closed while the app's graph still stands: a closing screen ends the promo banner's tracking.
        screens.forEach { it.pause().stop().destroy() }
    }

    private fun open(): SignalParentActivity {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SignalParentActivity.show(from, CHILD, "test")
        val started = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(SignalParentActivity::class.java, started).also { screens += it }.setup().get()
    }

    private fun dialog(activity: SignalParentActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** The phone is online. */
    private fun online() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** A signal goes to the child's phone; the screen follows it until the child has seen it, and counts the free signals left. */
    @Test
    fun signalSentUntilSeen() {
        online()
        val activity = open()
        val status = activity.findViewById<View>(R.id.signal_status_container)
        waitFor("the first status") { status.visibility == View.GONE }

        activity.findViewById<View>(R.id.btnSend).performClick()

        waitFor("the counter dialog") { dialog(activity, "counterDialog")?.isAdded == true }
        val counter = dialog(activity, "counterDialog")!!.requireView().findViewById<TextView>(R.id.signalsDialogText)
        assertEquals(app.resources.getQuantityString(R.plurals.signal_main_free_signals, 2, 2), counter.text.toString())
        val text = activity.findViewById<TextView>(R.id.signal_status_text)
        waitFor("the child to see it") { text.text.startsWith(app.getString(R.string.signal_child_saw_text, "").trimEnd()) }
    }

    /** With the three free signals spent and no plan, nothing is sent: the screen says the free signals are over. */
    @Test
    fun freeSignalsOver() {
        val preferences = KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java)
        repeat(3) { preferences.updateSentSignalNumber(CHILD) }
        val activity = open()

        activity.findViewById<View>(R.id.btnSend).performClick()

        waitFor("the dialog") { dialog(activity, "blockedDialog")?.isAdded == true }
        val text = dialog(activity, "blockedDialog")!!.requireView().findViewById<TextView>(R.id.signalsDialogText)
        assertEquals(app.getString(R.string.signal_main_not_enough_signals), text.text.toString())
        // No signal's status shows once the first status has come (as after the screen opens).
        waitFor("the first status") { activity.findViewById<View>(R.id.signal_status_container).visibility == View.GONE }
    }

    /** Offline, the signal is not sent and not counted: the screen says so. */
    @Test
    fun offlineNothingSent() {
        val activity = open()

        activity.findViewById<View>(R.id.btnSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.noise_error), ShadowToast.getTextOfLatestToast())
        assertEquals(0, KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java).getSentSignalNumber(CHILD))
    }

    private companion object {
        const val CHILD = "c1"
    }
}
