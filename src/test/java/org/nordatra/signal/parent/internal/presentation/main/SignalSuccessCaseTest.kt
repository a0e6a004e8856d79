package org.nordatra.signal.parent.internal.presentation.main

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.SoundEndpoints
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.signal.parent.R
import org.nordatra.support.referral.fragments.main.ReferralMainFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.MenuRouter
import unnamed.SignalPreferences

/**
 * The success case where the signal screen reaches it: the first signal the child reacted to is a success, and the
 * referral's sheet opens over the screen host.
 */
@RunWith(RobolectricTestRunner::class)
class SignalSuccessCaseTest {

    @get:Rule
    val backend = AppWithBackend()

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild(CHILD, "Anna", "android") { add("settings", JsonObject()) }, selected = CHILD)
    }

    private val host = Robolectric.buildActivity(MainActivity::class.java)
    private fun all(manager: FragmentManager = host.get().supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
    }

    @Test
    fun theFirstSignalTheChildReactedToOpensTheReferral() {
        val manager = backend.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java).isOnboardingFragmentShown = true
        host.setup()
        KoinJavaComponent.get<MenuRouter>(MenuRouter::class.java).openSignal()
        waitFor("the signal screen") { all().any { it is SignalMainFragment && it.isResumed } }

        all().filterIsInstance<SignalMainFragment>().last().requireView().findViewById<View>(R.id.sendButton).performClick()

        // The stand-in has the child react two seconds after the send; the screen asks again 20 s (of the looper's
        // clock) after its first answer.
        val sound = backend.server.part(SoundEndpoints::class.java)
        waitFor("the child to react") { sound.signalSentAt(CHILD)?.let { System.currentTimeMillis() >= it + 2_000 } == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        waitFor("the referral sheet") { all().any { it is ReferralMainFragment && it.isAdded } }
    }

    private companion object {
        const val CHILD = "c1"
    }
}
