package org.nordatra.sos.presentation.withLive

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.LauncherStart
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.MapsEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.MapMainView

/**
 * The parent screen for a child in SOS (the stand-in holds the child's "sos" setting): the map's SOS mode (the
 * presenter scope's SosPresenter, the map presenter's default mode) shows the SOS-with-live card in the map's SOS
 * panel through App's SosWithLiveManager; the map's empty state takes it away.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SosWithLiveCardTest {

    @Test
    fun theSosModeShowsTheCardInTheMapsSosPanel() {
        LauncherStart().use { start ->
            val token = TodoRepositoryTest.signIn(start.server, TodoRepositoryTest.approvedChild("5150", "Mia", "android") {
                add("settings", JsonObject().apply { add("sos", JsonObject().apply { addProperty("value", "1") }) })
            }, selected = "5150")
            // The map's state comes once the child's phone has reported a point.
            MapsEndpoints.of(start.server).childReported(token, "5150", MapsEndpoints.Point(55.751, 37.618, System.currentTimeMillis(), "walk"))
            BaseParentActivity.launch(start.activity, "test", null, "5150")
            val parent = Robolectric.buildActivity(ParentActivity::class.java, shadowOf(start.activity).nextStartedActivity).setup()
            start.runFor(1_000)
            val map = parent.get().supportFragmentManager.findFragmentByTag("94") as BaseMapMainFragment<*, *>
            waitFor("the SOS card", Duration.ofMillis(50)) { map.childFragmentManager.fragments.any { it is SosWithLiveFragment && it.view != null } }

            val card = map.childFragmentManager.fragments.filterIsInstance<SosWithLiveFragment>().single().requireView()
            assertEquals(R.id.sosWithLiveContainer, (card.parent as View).id)
            // No live session runs: the "none" state with its subtitle; no number is known: no call button.
            assertEquals(View.VISIBLE, card.findViewById<View>(org.nordatra.parent.sos.R.id.noneStateView).visibility)
            assertEquals(View.GONE, card.findViewById<View>(org.nordatra.parent.sos.R.id.idleStateView).visibility)
            assertEquals(
                start.app.getString(org.nordatra.parent.sos.R.string.sos_parent_with_live_card_ok_subtitle),
                card.findViewById<TextView>(org.nordatra.parent.sos.R.id.subtitle).text.toString()
            )
            assertEquals(View.GONE, card.findViewById<View>(org.nordatra.parent.sos.R.id.callButton).visibility)

            (map as MapMainView).showEmptyState()
            ShadowLooper.idleMainLooper()
            assertNull(map.childFragmentManager.fragments.firstOrNull { it is SosWithLiveFragment })
            parent.pause().stop().destroy()
        }
    }
}
