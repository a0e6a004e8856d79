package org.nordatra.app.activityes.parent.oldui.map

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.map.BaseMapMainFragment
import org.nordatra.app.newarch.service.pinguinator.Penguin
import org.nordatra.app.newarch.service.pinguinator.PenguinAction
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.webview.internal.presentation.WebViewFragment
import android.graphics.Point
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.model.Marker
import java.io.File
import org.nordatra.app.stopTestKoin
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.informer.InformerModel
import org.nordatra.map.view.MapContainer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AmberAlertPointMapObject
import unnamed.CameraPosition
import unnamed.ChildLocations
import unnamed.GeoPoint
import unnamed.MapMainView
import unnamed.MapMainViewHolder
import unnamed.MapPresenter
import unnamed.MapProvider
import unnamed.PartnersPointMapObject
import unnamed.ScreenPoint

/**
 * The parent's map screen as the parent screen opens it (BaseMapMainFragment.newInstance with the
 * child's id, in its main container under tag "94"): the old UI's screen on its layout, whose
 * presenter (taken from Koin with the child's id) gives the child's place, and the child's pin
 * stands there on the built map.
 */
@RunWith(RobolectricTestRunner::class)
class MapMainFragmentTest {

    @After
    fun tearDown() = stopTestKoin()

    private val child = GeoPoint(55.751, 37.618)

    /** The presenter's side of the screen, as the map presenter drives it. */
    class DrivingPresenter(
        private val start: GeoPoint,
        private val locations: ChildLocations,
        private val pingo: Penguin? = null,
    ) : MapPresenter<MapMainView>, MvpPresenter<MapMainView> {
        val calls = mutableListOf<String>()

        override fun attach(view: MapMainView) {
            view.startFromLocation(start)
            view.showChildLocations(locations)
            pingo?.let { view.showPingo(it) }
        }
        override fun onStart() {}
        override fun onResume() {}
        override fun onPause() {}
        override fun onStop() {}
        override fun detach() {}
        override fun onMapInitialized(cameraPosition: CameraPosition, topLeftLocation: GeoPoint) {
            calls += "map ready at ${cameraPosition.zoom}"
        }
        override fun onChildScreenPointChanged(location: GeoPoint, screenPoint: ScreenPoint) { calls += "pin on screen" }
        override fun refreshFeed() {}
        override fun refreshFeedThrottled() {}
        override fun onMapMoved(cameraPosition: CameraPosition?, topLeftLocation: GeoPoint) {}
        override fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition) {}
        override fun onTileNotExist(mapTile: MapProvider) {}
        override fun onPingoClick() {}
        override fun onSafeZoneClick(safeZoneId: Long, isNotify: Boolean) {}
        override fun onFrequentPlaceClick(placeId: String, location: GeoPoint, visitCount: Int) {}
        override fun onPartnersPointClick(partnersPointMapObject: PartnersPointMapObject) {}
        override fun onAmberAlertPointClick(amberAlertPointMapObject: AmberAlertPointMapObject) {}
        override fun onCenteredBetweenLocations(firstLocation: GeoPoint, secondLocation: GeoPoint) {}
        override fun onChildMarkerPostponed() {}
        override fun onRatingDialogResult(wasShown: Boolean) {}
        override fun onFrequentPlaceConfirmed(placeId: String, location: GeoPoint, visitCount: Int) {}
        override fun onFrequentPlaceDialogCancelled(placeId: Long) {}
        override fun onFrequentPlaceDialogShown() {}
        override fun onFrequentPlacePostponed(placeId: Long, location: GeoPoint, visitCount: Int) {}
        override fun onFrequentPlacesStage() {}
        override fun onHintClosed() {}
        override fun onInstallRuGmdClick() {}
        override fun onLocationButtonClick() {}
        override fun onLocationRequestClick() {}
        override fun onCallClick() {}
        override fun onChatClick() {}
        override fun onShowHistoryClick() {}
        override fun onSubscriptionClick() {}
        override fun onInformerClicked(model: InformerModel, activity: Activity) {}
    }

    private fun locations() = ChildLocations(
        child, listOf(GeoPoint(55.74, 37.60), child), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
        emptyList(), 0xFF4CAF50.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
        0, null, 0, null, 0, null, 0, null
    )

    private fun openMap(driving: DrivingPresenter): Pair<FragmentActivity, MapMainFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.parentMainContainer })
        loadKoinModules(module { factory<MapPresenter<MapMainView>> { driving } })
        val fragment = BaseMapMainFragment.newInstance("child-1") as MapMainFragment
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.parentMainContainer, fragment, "94")
            .commit()
        ShadowLooper.idleMainLooper()
        return activity to fragment
    }

    /**
     * The map presenter's pingo reaches the screen's PingoPromoPresenter (the fragment's lazy one): an
     * enabled pingo is seen on the map once, which it keeps in the preferences until the screen starts again.
     */
    @Test
    fun anEnabledPingoIsMarkedSeenOnTheMap() {
        val (activity, fragment) = openMap(DrivingPresenter(child, locations(), Penguin(enabled = 1, type = 2)))
        val preferences = GlobalContext.get().get<SharedPreferences>()
        assertEquals("communication_on_map_seen", preferences.getString("LAST_ACTION_SEND_PINGUINATOR", ""))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("94") === fragment)
    }

    /**
     * The pingo's promo point on the map (its picture once the map is near enough), tapped, reaches the screen's
     * PingoPromoPresenter: the pingo's web page opens in the screen host.
     */
    @Test
    fun aTapOnThePingosPromoPointOpensItsPage() {
        val driving = DrivingPresenter(child, locations())
        loadKoinModules(module { factory<MapPresenter<MapMainView>> { driving } })
        val host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = BaseMapMainFragment.newInstance("child-1") as MapMainFragment
        GlobalContext.get().get<NavigatorHolder>().navigator!!.showScreen(fragment, tag = "94")
        ShadowLooper.idleMainLooper()
        var map: GoogleMap? = null
        ((fragment.getContent() as MapMainViewHolder).mapContainer.getChildAt(0) as MapView).getMapAsync { map = it }
        ShadowLooper.idleMainLooper()

        // The presenter's pingo, as it comes once the map is up: its picture, and a web page behind it.
        val picture = File.createTempFile("pingo", ".png").apply {
            deleteOnExit()
            outputStream().use { Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val page = "https://pingo.example/page"
        fragment.showPingo(Penguin(enabled = 1, type = 2, imageUrl = picture.toURI().toString(), action = PenguinAction("web", mapOf("url" to page))))
        fun Marker.isPromo() = tag == "pingo_promo_point" || (tag as? Pair<*, *>)?.second == "pingo_promo_point"
        waitFor("the promo point") { map!!.markers.any { it.isPromo() } }
        val point = map!!.projection.toScreenLocation(map!!.markers.first { it.isPromo() }.position)
        map!!.performClick(Point(point.x, point.y - 2))

        fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
        waitFor("the pingo's page") { host.get().supportFragmentManager.all().any { it is WebViewFragment } }
        host.pause().stop().destroy()
    }

    @Test
    fun theChildsPinStandsOnTheMapAtTheChildsPlace() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.parentMainContainer })
        val locations = locations()
        val presenterIds = mutableListOf<String>()
        val driving = DrivingPresenter(child, locations)
        loadKoinModules(module {
            factory<MapPresenter<MapMainView>> { (childId: String) -> driving.also { presenterIds += childId } }
        })
        val fragment = BaseMapMainFragment.newInstance("child-1")
        assertTrue(fragment is MapMainFragment)
        fragment as MapMainFragment
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.parentMainContainer, fragment, "94")
            .commit()
        ShadowLooper.idleMainLooper()

        // The screen's views are its layout's, read through the layout's binding.
        val container = (fragment.getContent() as MapMainViewHolder).mapContainer
        assertTrue(fragment.requireView().findViewById<MapContainer>(R.id.mapContainer) === container)
        var googleMap: GoogleMap? = null
        (container.getChildAt(0) as MapView).getMapAsync { googleMap = it }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("child-1"), presenterIds)
        assertEquals(listOf("map ready at 16.0"), driving.calls)
        val pin = googleMap!!.markers.filter { it.tag == (true to "map_main_pingo") }
        assertEquals(1, pin.size)
        assertEquals(55.751, pin.single().position.latitude, 1e-9)
        assertEquals(37.618, pin.single().position.longitude, 1e-9)
        assertEquals(listOf(20.0), googleMap!!.circles.map { it.radius })
        // The camera opened on the child.
        assertEquals(55.751, container.cameraPosition!!.target.latitude, 1e-6)
        assertTrue(fragment.isAdded && activity.supportFragmentManager.findFragmentByTag("94") === fragment)
    }
}
