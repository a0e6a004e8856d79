package org.nordatra.app.activityes.parent.newui.map

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.backendstub.MapsEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.feed.presentation.screen.feed.FeedFragment
import org.nordatra.feed.presentation.screen.feed.behavior.FeedBehavior
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.nordatra.warnings.parent.R as WarningsR
import org.nordatra.warnings.parent.ui.warningStatus.WarningStatusFragment
import unnamed.FeatureToggle
import unnamed.MapMainPresenter

/**
 * With the new UI on (its FeatureToggle), the parent screen opens the new UI's map screen for its child (by
 * BaseMapMainFragment.newInstance, tag "94"): its presenter from App's graph puts the child's pin where the
 * child's phone last reported (one pin), and the feed stands in the screen's feed container, its sheet placed once
 * the window's insets come.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapMainFragmentTest {

    @Test
    fun theNewUiMapShowsTheChildsPinAndTheFeed() {
        LauncherStart().use { start ->
            loadKoinModules(module { single<FeatureToggle> { object : FeatureToggle { override fun isEnabled() = true } } })
            val token = TodoRepositoryTest.signIn(start.server)
            start.server.account(token)!!.children.add(JsonObject().apply {
                addProperty("childId", "5150")
                addProperty("status", "approved")
                addProperty("name", "Mia")
                addProperty("deviceType", "android")
            })
            MapsEndpoints.of(start.server).childReported(token, "5150", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
            start.server.part(FeedEndpoints::class.java).childReportedWarnings(token, "5150", listOf("dischargedPhone"))
            GlobalContext.get().get<ChildrenInteractor>().forceUpdateSync()
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()

            var fragment: MapMainFragment? = null
            var map: GoogleMap? = null
            waitFor("the child's pin on the new UI's map", Duration.ofMillis(50)) {
                fragment = parent.get().supportFragmentManager.findFragmentByTag("94") as? MapMainFragment
                fragment?.getContent()?.mapContainer?.let { (it.getChildAt(0) as? MapView)?.getMapAsync { m -> map = m } }
                shadowOf(Looper.getMainLooper()).idle()
                map?.markers?.any { it.tag == (true to "map_main_pingo") } == true
            }
            assertTrue(fragment!!.presenter is MapMainPresenter)
            // One pin: one avatar (the pin's icons, as its status and battery, are markers of their own above it).
            val pin = map!!.markers.filter { it.tag == (true to "map_main_pingo") }
            val avatar = pin.filter { it.zIndex == 8f }
            assertEquals(1, avatar.size)
            assertEquals(55.751, avatar.single().position.latitude, 1e-9)
            assertEquals(37.618, avatar.single().position.longitude, 1e-9)
            // The screen places its feed once the window's insets come (the status bar's, as a phone's window gives).
            ViewCompat.dispatchApplyWindowInsets(
                parent.get().window.decorView,
                WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0)).build()
            )
            waitFor("the feed in its container, with its sheet's behaviour", Duration.ofMillis(50)) {
                shadowOf(Looper.getMainLooper()).idle()
                val feedContainer = fragment!!.requireView().findViewById<View>(R.id.feedContainer)
                fragment!!.childFragmentManager.findFragmentById(R.id.feedContainer) is FeedFragment &&
                    (feedContainer.layoutParams as CoordinatorLayout.LayoutParams).behavior is FeedBehavior
            }
            // The warnings' status card (WarningStatusFragment) above the map names the child's warning.
            val discharged = parent.get().getString(WarningsR.string.warning_status_phone_discharged)
            waitFor("the warning's card", Duration.ofMillis(50)) {
                val card = fragment!!.childFragmentManager.findFragmentById(R.id.warningsStatusContainer) as? WarningStatusFragment
                card?.view?.findViewById<TextView>(WarningsR.id.title)?.let { it.isShown && it.text.toString() == discharged } == true
            }
            parent.pause().stop().destroy()
        }
    }
}
