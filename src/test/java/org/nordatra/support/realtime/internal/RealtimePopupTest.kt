package org.nordatra.support.realtime.internal

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.stopTestKoin
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerFragment
import org.nordatra.support.realtime.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.NavigationEntry
import unnamed.PaywallNOpenInteractor

/**
 * The realtime popup, as the map's realtime switch starts it through its NavigationEntry: with the
 * BLE experiment off the classic popup shows its picture, keeps the N-th open paywall counting
 * while open, and its button opens the plans over the screen host.
 */
@RunWith(RobolectricTestRunner::class)
class RealtimePopupTest {

    private val app = RuntimeEnvironment.getApplication() as App

    init {
        stopTestKoin()
        app.initialize()
    }

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        stopTestKoin()
    }

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun theRealtimeSwitchShowsThePopupWhoseButtonOpensThePlans() {
        val host = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup().get()
        settle()

        KoinJavaComponent.get<NavigationEntry>(NavigationEntry::class.java).start()
        settle()

        val popup = fragments(host.supportFragmentManager).filterIsInstance<RealtimeFragment>().single()
        val view = popup.requireView()
        assertNotNull(view.findViewById<android.widget.ImageView>(R.id.icon).drawable)
        assertTrue(KoinJavaComponent.get<PaywallNOpenInteractor>(PaywallNOpenInteractor::class.java).isEnabled)

        view.findViewById<android.view.View>(R.id.chooseButton).performClick()
        settle()
        assertTrue(fragments(host.supportFragmentManager).any { it is PaywallsContainerFragment })
    }
}
