package org.nordatra.support.realtime.internal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.experiments.Experiments
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.sources.paywalls.container.internal.supercontainer.PaywallSuperContainerFragment
import org.nordatra.support.realtime.R
import org.nordatra.support.realtime.internal.ble.RealtimeBlePopupFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.NavigationEntry
import unnamed.PaywallNOpenInteractor
import unnamed.RealtimeBleOffersController

/**
 * The realtime popup, as the map's realtime switch starts it through its NavigationEntry: with the
 * BLE experiment off the classic popup shows its picture, keeps the N-th open paywall counting
 * while open, and its button opens the plans over the screen host; a parent of an Android child in
 * the BLE experiment's "new" group gets the BLE popup instead.
 */
@RunWith(RobolectricTestRunner::class)
class RealtimePopupTest {

    @get:Rule
    val start = AppWithBackend()

    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun startRealtime(): MainActivity {
        val host = Robolectric.buildActivity(MainActivity::class.java).also { opened += it }.setup().get()
        settle()
        KoinJavaComponent.get<NavigationEntry>(NavigationEntry::class.java).start()
        settle()
        return host
    }

    @Test
    fun theRealtimeSwitchShowsThePopupWhoseButtonOpensThePlans() {
        val host = startRealtime()

        val popup = fragments(host.supportFragmentManager).filterIsInstance<RealtimeFragment>().single()
        val view = popup.requireView()
        assertNotNull(view.findViewById<ImageView>(R.id.icon).drawable)
        assertTrue(KoinJavaComponent.get<PaywallNOpenInteractor>(PaywallNOpenInteractor::class.java).isEnabled)

        view.findViewById<View>(R.id.chooseButton).performClick()
        settle()
        assertTrue(fragments(host.supportFragmentManager).any { it is PaywallSuperContainerFragment })
    }

    @Test
    fun aParentOfAnAndroidChildInTheBleExperimentGetsTheBlePopup() {
        val token = TodoRepositoryTest.signIn(start.server)
        start.server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "41")
            addProperty("name", "Child 41")
            addProperty("status", "approved")
            addProperty("deviceType", "android")
        }
        start.server.features.add(JsonObject().apply {
            addProperty("feature_name", "android_experiment_GMD_49533_ble_pre_paywall_global")
            addProperty("enabled", true)
            addProperty("is_active", true)
            addProperty("group", "new")
            addProperty("distribution_event", "launch")
        })
        KoinJavaComponent.get<Experiments>(Experiments::class.java).onTriggerSync()
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        assertTrue(KoinJavaComponent.get<RealtimeBleOffersController>(RealtimeBleOffersController::class.java).isRealtimeBleActive())

        val host = startRealtime()
        val popup = fragments(host.supportFragmentManager).filterIsInstance<RealtimeBlePopupFragment>().single()
        assertTrue(fragments(host.supportFragmentManager).none { it is RealtimeFragment })
        val texts = ((popup.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        assertTrue(texts.toString(), host.getString(R.string.realtime_ble_title) in texts)
    }
}
