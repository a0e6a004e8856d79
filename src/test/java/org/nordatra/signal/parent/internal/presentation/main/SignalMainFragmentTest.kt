package org.nordatra.signal.parent.internal.presentation.main

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.commonds.TextCombo
import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.internal.presentation.onboarding.current.SignalOnboardingFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.MenuRouter
import unnamed.SignalMainViewModel
import unnamed.SignalPreferences

/**
 * The menu's loud-signal entry over the screen host (MainActivity): the signal screen opens with its
 * onboarding the first time; passing the onboarding's two pages shows the screen again, and its send
 * button sends the signal to the backend stand-in, which has it on its way to the child.
 */
@RunWith(RobolectricTestRunner::class)
class SignalMainFragmentTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        val children = listOf(CHILD, "c2").map { id -> TodoRepositoryTest.approvedChild(id, "Child $id", "android") { add("settings", JsonObject()) } }
        TodoRepositoryTest.signIn(server, *children.toTypedArray(), selected = CHILD)
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)
    /** The host's fragments, those its screens and dialogs containers hold included. */
    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private fun screen() = all().filterIsInstance<SignalMainFragment>().lastOrNull { it.isResumed }
    private fun firstStatusRead(): Boolean {
        val store = screen()!!.viewModelStore
        val model = store.keys().map { store[it] }.filterIsInstance<SignalMainViewModel>().single()
        val job = SignalMainViewModel::class.java.getDeclaredField("statusJob").apply { isAccessible = true }.get(model)
        return (job as kotlinx.coroutines.Job?)?.isCompleted == true
    }
    private fun onboarding() = all().firstOrNull { it.tag == "SignalOnboardingFragment()" } as SignalOnboardingFragment?

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    /** The screen host's menu opens the loud signal (its NOISE entry). */
    private fun openFromMenu() {
        host.setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openSignal()
        waitFor("the signal screen") { screen() != null }
    }

    @Test
    fun theMenusSignalOpensTheScreenAndSendsTheSignal() {
        val manager = backend.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        openFromMenu()

        waitFor("its onboarding") { onboarding()?.view != null }
        val sheet = onboarding()!!.requireView()
        val pageTitle = sheet.findViewById<TextView>(R.id.signalOnboardingPageTitle)
        assertEquals(host.get().getString(R.string.signal_onboarding_title), pageTitle.text.toString())
        sheet.findViewById<View>(R.id.signalOnboardingContinue).performClick()
        waitFor("the gift page") { pageTitle.text.toString() == host.get().getString(R.string.signal_onboarding_gift_title) }
        sheet.findViewById<View>(R.id.signalOnboardingContinue).performClick()
        waitFor("the onboarding to close") { onboarding() == null && screen() != null }

        val view = screen()!!.requireView()
        val status = view.findViewById<TextCombo>(R.id.statusText)
        assertEquals(host.get().getString(R.string.signal_parent_main_title), status.getTitle().toString())
        assertNull(server.part(SoundEndpoints::class.java).signalSentAt(CHILD))
        view.findViewById<View>(R.id.sendButton).performClick()

        waitFor("the signal at the backend") { server.part(SoundEndpoints::class.java).signalSentAt(CHILD) != null }
        // The stand-in has it queued for the child's phone: the screen asks the child to react.
        waitFor("the sent signal's status") {
            status.getSubtitle().toString() == host.get().getString(R.string.signal_parent_send_signal_status_query_description)
        }
        assertTrue(status.getTitle().toString().startsWith(
            host.get().getString(R.string.signal_parent_main_send_signal_status_was_send, "").trimEnd()
        ))
    }

    /** Offline (its onboarding passed before), nothing is sent: the screen says to check the connection. */
    @Test
    fun offlineTheSignalIsNotSent() {
        KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java).isOnboardingFragmentShown = true
        openFromMenu()
        assertNull(onboarding())
        val view = screen()!!.requireView()
        val status = view.findViewById<TextCombo>(R.id.statusText)
        // The backend stand-in still answers the opening status read: a late answer would replace the error.
        waitFor("the opening status read") { firstStatusRead() }

        view.findViewById<View>(R.id.sendButton).performClick()

        waitFor("the error") {
            status.getSubtitle().toString() == host.get().getString(R.string.signal_parent_main_status_check_internet_connection)
        }
        assertEquals(host.get().getString(R.string.signal_parent_main_send_signal_status_not_send), status.getTitle().toString())
        assertNull(server.part(SoundEndpoints::class.java).signalSentAt(CHILD))
    }

    /** With the three free signals spent and no plan, the send button opens the paywall and nothing is sent. */
    @Test
    fun theFreeSignalsSpentOpenThePaywall() {
        KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java).apply {
            isOnboardingFragmentShown = true
            setNoiseCounter(CHILD, 3)
        }
        openFromMenu()

        screen()!!.requireView().findViewById<View>(R.id.sendButton).performClick()

        waitFor("the paywall") { all().any { it.tag == "PaywallSuperContainerFragment" } }
        assertNull(server.part(SoundEndpoints::class.java).signalSentAt(CHILD))
    }

    private companion object {
        const val CHILD = "c1"
    }
}
