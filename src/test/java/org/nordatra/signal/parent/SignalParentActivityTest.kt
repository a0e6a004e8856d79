package org.nordatra.signal.parent

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.LauncherStart
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.deeplink.Deeplink
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import unnamed.DeepLinkRouter

/**
 * The loud-signal screen, opened as the signal deeplink opens it for a child (App's deeplink router, the parent
 * screen for the child, then SignalDeeplinkNavigator), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignalParentActivityTest {

    private val start = LauncherStart()
    private val server = start.server
    private val app = start.app

    init {
        TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") { add("settings", JsonObject()) }, selected = CHILD)
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Closed while the app's graph still stands: a closing screen ends the promo banner's tracking.
        screens.asReversed().forEach { it.pause().stop().destroy() }
        start.close()
    }

    private fun open(): SignalParentActivity {
        assertTrue(KoinJavaComponent.get<DeepLinkRouter>(DeepLinkRouter::class.java).route(Deeplink.Child.Signal(CHILD), "push"))
        val parent = shadowOf(start.activity).nextStartedActivity
        assertEquals(ParentActivity::class.java.name, parent?.component?.className)
        screens += Robolectric.buildActivity(ParentActivity::class.java, parent).setup()
        var started: Intent? = null
        waitFor("the signal screen", Duration.ofMillis(50)) {
            generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == SignalParentActivity::class.java.name }?.also { started = it } != null
        }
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
        waitFor("the first status", Duration.ofMillis(50)) { status.visibility == View.GONE }

        activity.findViewById<View>(R.id.btnSend).performClick()

        waitFor("the counter dialog", Duration.ofMillis(50)) { dialog(activity, "counterDialog")?.isAdded == true }
        val counter = dialog(activity, "counterDialog")!!.requireView().findViewById<TextView>(R.id.signalsDialogText)
        assertEquals(app.resources.getQuantityString(R.plurals.signal_main_free_signals, 2, 2), counter.text.toString())
        val text = activity.findViewById<TextView>(R.id.signal_status_text)
        waitFor("the child to see it", Duration.ofMillis(50)) { text.text.startsWith(app.getString(R.string.signal_child_saw_text, "").trimEnd()) }
    }

    /** With the three free signals spent and no plan, nothing is sent: the screen says the free signals are over. */
    @Test
    fun freeSignalsOver() {
        val preferences = KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java)
        repeat(3) { preferences.updateSentSignalNumber(CHILD) }
        val activity = open()

        activity.findViewById<View>(R.id.btnSend).performClick()

        waitFor("the dialog", Duration.ofMillis(50)) { dialog(activity, "blockedDialog")?.isAdded == true }
        val text = dialog(activity, "blockedDialog")!!.requireView().findViewById<TextView>(R.id.signalsDialogText)
        assertEquals(app.getString(R.string.signal_main_not_enough_signals), text.text.toString())
        // No signal's status shows once the first status has come (as after the screen opens).
        waitFor("the first status", Duration.ofMillis(50)) { activity.findViewById<View>(R.id.signal_status_container).visibility == View.GONE }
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
