package org.nordatra.sos.presentation.withLive

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.activityes.parent.oldui.map.MapMainFragmentTest
import org.nordatra.app.stopTestKoin
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ChildLocations
import unnamed.GeoPoint
import unnamed.MapMainState
import unnamed.MapMainView
import unnamed.MapPresenter
import unnamed.SosPresenter

/**
 * The map screen's SOS mode (the presenter scope's SosPresenter, as the map presenter sets it) shows
 * the SOS-with-live card in the map's SOS panel through App's SosWithLiveManager; the empty state
 * takes it away.
 */
@RunWith(RobolectricTestRunner::class)
class SosWithLiveCardTest {

    @After
    fun tearDown() = stopTestKoin()

    @Test
    fun theSosModeShowsTheCardInTheMapsSosPanel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.parentMainContainer })
        val place = GeoPoint(55.751, 37.618)
        val locations = ChildLocations(
            place, listOf(place), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
            emptyList(), 0xFF4CAF50.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
            0, null, 0, null, 0, null, 0, null
        )
        val driving = MapMainFragmentTest.DrivingPresenter(place, locations)
        loadKoinModules(module { factory<MapPresenter<MapMainView>> { driving } })
        val fragment = BaseMapMainFragment.newInstance("child-1")
        activity.supportFragmentManager.beginTransaction().replace(R.id.parentMainContainer, fragment, "94").commit()
        ShadowLooper.idleMainLooper()

        val koin = GlobalContext.get()
        val sosMode = koin.createScope("sos-card", named("MapMainPresenter")).get<SosPresenter<MapMainView>>()
        sosMode.bindView(CoroutineScope(Dispatchers.Main), fragment as MapMainView)
        val state = MapMainState(
            InformerState.Hide, BillingInformation(), null, Child("child-1"), null, null, false, null, false
        )
        sosMode.setLoadingState(state, false)
        sosMode.setLoadingState(state, false)
        ShadowLooper.idleMainLooper()

        val cards = fragment.childFragmentManager.fragments.filterIsInstance<SosWithLiveFragment>()
        assertEquals(1, cards.size)
        val card = cards.single().requireView()
        assertTrue((card.parent as View).id == R.id.sosWithLiveContainer)
        // No live session runs: the "none" state with its subtitle; no number is known: no call button.
        assertEquals(View.VISIBLE, card.findViewById<View>(org.nordatra.parent.sos.R.id.noneStateView).visibility)
        assertEquals(View.GONE, card.findViewById<View>(org.nordatra.parent.sos.R.id.idleStateView).visibility)
        assertEquals(
            activity.getString(org.nordatra.parent.sos.R.string.sos_parent_with_live_card_ok_subtitle),
            card.findViewById<TextView>(org.nordatra.parent.sos.R.id.subtitle).text.toString()
        )
        assertEquals(View.GONE, card.findViewById<View>(org.nordatra.parent.sos.R.id.callButton).visibility)

        (fragment as MapMainView).showEmptyState()
        ShadowLooper.idleMainLooper()
        assertNull(fragment.childFragmentManager.fragments.firstOrNull { it is SosWithLiveFragment })
    }
}
