package org.nordatra.app.activityes.parent.common.map

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.ChildInfoView
import org.nordatra.app.stopTestKoin
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.informer.InformerModel
import org.nordatra.informer.presentation.view.InformerView
import org.nordatra.map.view.MapContainer
import org.nordatra.uikit.components.AlertToastView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AmberAlertPointMapObject
import unnamed.CameraPosition
import unnamed.ChildLocations
import unnamed.GeoPoint
import unnamed.InformerScreenViews
import unnamed.MapMainView
import unnamed.MapPresenter
import unnamed.MapProvider
import unnamed.PartnersPointMapObject
import unnamed.ScreenPoint

/**
 * The parent's map screen as the parent screen hosts it (in its main container, under tag "94"):
 * the presenter gives the child's place, and the child's pin stands there on the built map.
 */
@RunWith(RobolectricTestRunner::class)
class BaseMapMainFragmentTest {

    @After
    fun tearDown() = stopTestKoin()

    private val child = GeoPoint(55.751, 37.618)

    /** The presenter's side of the screen, as the map presenter drives it. */
    class DrivingPresenter(private val start: GeoPoint, private val locations: ChildLocations) :
        MapPresenter<MapMainView>, MvpPresenter<MapMainView> {
        val calls = mutableListOf<String>()

        override fun attach(view: MapMainView) {
            view.startFromLocation(start)
            view.showChildLocations(locations)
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
        override fun onMapMoved(cameraPosition: CameraPosition?) {}
        override fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition) {}
        override fun onTileNotExist(mapTile: MapProvider) {}
        override fun onPingoClick() {}
        override fun onPingoPromoClick() {}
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
        override fun onMapStyleClick() {}
        override fun onInformerClicked(model: InformerModel, activity: Activity) {}
    }

    /** The screen's views, as a layout of the map screen gives them. */
    class Views(context: Context) : InformerScreenViews {
        override val root = FrameLayout(context)
        override val contentLayout = ConstraintLayout(context)
        override val mapContainer = MapContainer(context)
        override val informerView = InformerView(context)
        override val lottieView = LottieAnimationView(context)
        override val iconImage = ImageView(context)
        override val titleText = TextView(context)
        override val stubView = ViewStub(context)
        override val logoImage = ImageView(context)
        override val subtitleText = TextView(context)
        override val buttonText = TextView(context)
        override val arrowImage = ImageView(context)
        override val statusImage = ImageView(context)
        override val rippleView = View(context)
        override val bannerView = View(context)
        override val dividerView = View(context)
        override val footerView = View(context)
        override val placeholderView = FrameLayout(context)
        override val backgroundView = View(context)
        override val closeButton = View(context)
        override val separatorView = View(context)
        override val progressView = View(context)
        override val shadowView = View(context)
        override val errorStub = ViewStub(context)
        override val errorView = FrameLayout(context)
        override val tooltipView = View(context)
        override val emptyView = View(context)
        override val captionText = TextView(context)
        override val retryView = View(context)
        override val badgeView = View(context)
        override val headerView = View(context)
        override val childInfoView = ChildInfoView(context)
        override val alertToastView = AlertToastView(context)
        override val avatarImage = ImageView(context)
        override val spinnerView = FrameLayout(context).apply { id = R.id.mapMainPromoBannerRoot }
        override val loaderView = View(context)

        init {
            contentLayout.addView(mapContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            listOf(stubView, errorStub, spinnerView).forEach { contentLayout.addView(it) }
            root.addView(contentLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    class HostedMapFragment : BaseMapMainFragment<MapMainView, DrivingPresenter>() {
        lateinit var driving: DrivingPresenter
        private var views: Views? = null

        override val presenter: DrivingPresenter get() = driving

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            Views(requireContext()).also { views = it }.root

        override fun getContent(): InformerScreenViews? = views
        override fun getHeightOffset(): Int? = 0
        override fun hasChildFragments(): Boolean = false
        override fun hasVisibleFeed(): Boolean = false
        override fun getLocationIcon(): ImageView? = views?.statusImage
    }

    @Test
    fun theChildsPinStandsOnTheMapAtTheChildsPlace() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.parentMainContainer })
        val locations = ChildLocations(
            child, listOf(GeoPoint(55.74, 37.60), child), ChildLocations.LastLocation(20f, 1_700_000_000_000L), true,
            emptyList(), 0xFF4CAF50.toInt(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
            0, null, 0, null, 0, null, 0, null
        )
        val fragment = HostedMapFragment().apply {
            driving = DrivingPresenter(child, locations)
            arguments = Bundle().apply { putString("ArgChildId", "child-1") }
        }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.parentMainContainer, fragment, "94")
            .commit()
        ShadowLooper.idleMainLooper()

        val container = fragment.getContent()!!.mapContainer
        var googleMap: GoogleMap? = null
        (container.getChildAt(0) as MapView).getMapAsync { googleMap = it }
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("map ready at 16.0"), fragment.driving.calls)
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
