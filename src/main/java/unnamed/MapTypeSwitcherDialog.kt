/*
 * Dialog that lets the user pick a map tile provider and, for the Google market, a map view type
 * (map, satellite or auto). The init block sets up a transparent, non-dimming window anchored at
 * topPoint and inflates the layout. It then shows, hides or enables buttons according to the
 * MarketType from mapSettings and to which tile sources report themselves available, and
 * pre-checks the stored view type and tile. Each click handler saves the choice through
 * mapTypeRepository or MapViewTypeStorage, then calls updateCheckedState on the enclosing layout,
 * then sends an analytics event. contentView is inflated once and is used both in init and by the
 * view-type handlers.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.map.R
import org.nordatra.map.style.manager.MapManagerButton
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dialog for switching the map tile provider and the map view type.
 */
@SuppressLint("InflateParams")
class MapTypeSwitcherDialog(context: Context, private val topPoint: Point) : Dialog(context), KoinComponent {

    /**
     * Injected by Koin when first read; it receives one event when the dialog is constructed and
     * one on each selection.
     */
    private val analytics: AnalyticsTracker by inject()
    /**
     * get() returns the MarketType that decides which of the two button setups init applies.
     */
    private val mapSettings: VendorProvider by inject()
    /**
     * selectTile() gives the provider to pre-check, and setTile persists the one the user picks.
     */
    private val mapTypeRepository: MapTileSettings by inject()

    /**
     * Inflated without a parent, which is why InflateParams is suppressed; the view-type handlers
     * look views up in it again on every click.
     */
    private val contentView: View by lazy { LayoutInflater.from(context).inflate(R.layout.dialog_map_view_manager, null) }

    /**
     * init runs at construction, so all setup and the open event happen before show() is called.
     */
    init {

        // START|TOP gravity makes x and y offsets from the screen's top-left corner, so the
        // window's origin is topPoint.
        window?.attributes?.apply {
            this.x = topPoint.x
            this.y = topPoint.y
            this.gravity = Gravity.START or Gravity.TOP
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
            // NOT_TOUCH_MODAL lets touches outside the window reach the windows behind it;
            // WATCH_OUTSIDE_TOUCH still delivers them to this window as ACTION_OUTSIDE.
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
            // Replaces the background set above; the last setBackgroundDrawable wins, leaving a
            // transparent inset of 16dp on every side.
            setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), DimensionUtils.dpToPx(16)))
        }
        // contentView has no parent, so its rootView is the inflated root itself.
        setContentView(contentView.rootView)

        val googleViewButton = contentView.findViewById<MapManagerButton>(R.id.clGoogleTile)
        val petalViewButton = contentView.findViewById<MapManagerButton>(R.id.clPetalTile)
        val osmViewButton = contentView.findViewById<MapManagerButton>(R.id.clOsmTile)
        val twoGisViewButton = contentView.findViewById<MapManagerButton>(R.id.cl2GisTile)
        val tilesLayout = contentView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile)

        // Huawei hides the whole view-type section and its divider; Google keeps it and hides the
        // Petal tile instead.
        when (mapSettings.get()) {
            MarketType.Huawei -> {
                contentView.findViewById<AppCompatTextView>(R.id.textViewMapType).visibility = View.GONE
                contentView.findViewById<LinearLayoutCompat>(R.id.layoutMapType).visibility = View.GONE
                contentView.findViewById<View>(R.id.divider).visibility = View.GONE
                // The Google tile is shown and clickable only when its source is available;
                // otherwise it also gets the dimmed alpha.
                googleViewButton.visibility = if (GoogleTileSource.isAvailable()) View.VISIBLE else View.GONE
                if (GoogleTileSource.isAvailable()) {
                    googleViewButton.setOnClickListener { onGoogleTileClick(tilesLayout, it) }
                } else {
                    googleViewButton.alpha = MAP_BUTTON_DISABLE_ALPHA
                }
                petalViewButton.setOnClickListener { onPetalTileClick(tilesLayout, it) }
            }

            MarketType.Google -> {
                // Exactly one of the three view-type buttons is pre-checked, matching the stored
                // type.
                when (MapViewTypeStorage.getViewType()) {
                    MapViewType.MAP -> contentView.findViewById<MapManagerButton>(R.id.clMapViewBtn)
                        .setChecked(true)

                    MapViewType.SATELLITE -> contentView.findViewById<MapManagerButton>(R.id.clSatelliteViewBtn)
                        .setChecked(true)

                    MapViewType.AUTO -> contentView.findViewById<MapManagerButton>(R.id.clAutoViewBtn)
                        .setChecked(true)
                }

                contentView.findViewById<MapManagerButton>(R.id.clMapViewBtn)
                    .setOnClickListener { onMapViewClick(it) }
                contentView.findViewById<MapManagerButton>(R.id.clSatelliteViewBtn)
                    .setOnClickListener { onSatelliteViewClick(it) }
                contentView.findViewById<MapManagerButton>(R.id.clAutoViewBtn)
                    .setOnClickListener { onAutoViewClick(it) }
                petalViewButton.visibility = View.GONE
                // In this branch the Google tile gets a listener without an availability check.
                googleViewButton.setOnClickListener {
                    onGoogleMapClick(
                        tilesLayout,
                        it
                    )
                }
            }
        }

        // Runs after the market branch, so it pre-checks the stored provider even when that button
        // was hidden above.
        when (mapTypeRepository.selectTile()) {
            MapProvider.GOOGLE -> googleViewButton.setChecked(true)
            MapProvider.TWO_GIS -> twoGisViewButton.setChecked(true)
            MapProvider.OSM -> osmViewButton.setChecked(true)
            MapProvider.PETAL -> petalViewButton.setChecked(true)
        }

        // OSM and 2GIS get the same rule: visible and clickable only if their source is available,
        // dimmed with no listener otherwise.
        osmViewButton.visibility = if (OsmTileSource.isAvailable()) View.VISIBLE else View.GONE
        twoGisViewButton.visibility = if (TwoGisTileSource.isAvailable()) View.VISIBLE else View.GONE
        if (TwoGisTileSource.isAvailable()) {
            twoGisViewButton.setOnClickListener { on2GisTileClick(tilesLayout, it) }
        } else {
            twoGisViewButton.alpha = MAP_BUTTON_DISABLE_ALPHA
        }
        if (OsmTileSource.isAvailable()) {
            osmViewButton.setOnClickListener { onOsmTileClick(tilesLayout, it) }
        } else {
            osmViewButton.alpha = MAP_BUTTON_DISABLE_ALPHA
        }

        // Sent once per construction, not per show.
        analytics.track(AnalyticsEvent.Empty("map_type_switcher"))
    }

    /**
     * Persist first, then move the check mark inside tilesLayout, then report; the other tile
     * handlers follow the same order.
     */
    private fun onGoogleTileClick(tilesLayout: LinearLayoutCompat, view: View) {
        mapTypeRepository.setTile(MapProvider.GOOGLE)
        tilesLayout.updateCheckedState(view)
        trackMapMode("MAP_GOOGLE")
    }

    private fun onPetalTileClick(tilesLayout: LinearLayoutCompat, view: View) {
        mapTypeRepository.setTile(MapProvider.PETAL)
        tilesLayout.updateCheckedState(view)
        trackMapMode("MAP_PETAL")
    }

    /**
     * The view-type handlers update checks only inside layoutMapType, so the tile checks stay as
     * they are.
     */
    private fun onMapViewClick(view: View) {
        MapViewTypeStorage.setViewType(MapViewType.MAP)
        contentView.findViewById<ViewGroup>(R.id.layoutMapType).updateCheckedState(view)
        trackMapType("map")
    }

    private fun onSatelliteViewClick(view: View) {
        MapViewTypeStorage.setViewType(MapViewType.SATELLITE)
        contentView.findViewById<ViewGroup>(R.id.layoutMapType).updateCheckedState(view)
        trackMapType("satellite")
    }

    private fun onAutoViewClick(view: View) {
        MapViewTypeStorage.setViewType(MapViewType.AUTO)
        contentView.findViewById<ViewGroup>(R.id.layoutMapType).updateCheckedState(view)
        trackMapType("auto")
    }

    /**
     * Same effect as onGoogleTileClick; only the Google market branch uses it.
     */
    private fun onGoogleMapClick(tilesLayout: LinearLayoutCompat, view: View) {
        mapTypeRepository.setTile(MapProvider.GOOGLE)
        tilesLayout.updateCheckedState(view)
        trackMapMode("MAP_GOOGLE")
    }

    private fun on2GisTileClick(tilesLayout: LinearLayoutCompat, view: View) {
        mapTypeRepository.setTile(MapProvider.TWO_GIS)
        tilesLayout.updateCheckedState(view)
        trackMapMode("MAP_2GIS")
    }

    private fun onOsmTileClick(tilesLayout: LinearLayoutCompat, view: View) {
        mapTypeRepository.setTile(MapProvider.OSM)
        tilesLayout.updateCheckedState(view)
        trackMapMode("MAP_OSM")
    }

    // Checks only the checkable child that is the given view and unchecks the others
    private fun ViewGroup.updateCheckedState(view: View) {
        // Only direct children are visited, and non-Checkable ones are skipped. For example,
        // clicking OSM in a layout with Google, OSM and 2GIS tiles leaves OSM checked and the
        // other two unchecked.
        for (i in 0 until childCount) {
            val v = getChildAt(i)
            if (v != null && v is Checkable) {
                v.isChecked = v == view
            }
        }
    }

    /**
     * Both tracking helpers pass the same flags and differ only in the event name; the mode or
     * type string goes in under "event".
     */
    private fun trackMapMode(mode: String) {
        analytics.trackMap("map_mode_changed", mapOf("event" to mode), true, true)
    }

    private fun trackMapType(type: String) {
        analytics.trackMap("map_type_changed", mapOf("event" to type), true, true)
    }

    companion object {
        /**
         * Alpha for tile buttons whose source is unavailable.
         */
        private const val MAP_BUTTON_DISABLE_ALPHA = 0.5f
    }
}
