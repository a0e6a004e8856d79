/*
 * Shows a borderless, undimmed dialog placed at a given screen point where the user picks a map
 * type and a tile source. The init block sets up the window and content first. It then branches on
 * the current map provider to hide or wire the type and tile buttons, and marks the current type
 * and tile as checked. Each click writes the choice to MapStyleProvider, then calls singleCheck so
 * only the clicked button in its row stays checked. Building the dialog also sends one analytics
 * event.
 */
package org.nordatra.maps.common.manager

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
import androidx.core.view.isVisible
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.maps.common.R
import org.nordatra.maps.common.model.MapProvider
import org.nordatra.maps.common.model.MapTile
import org.nordatra.maps.common.model.MapType
import org.nordatra.maps.common.tile.GoogleTileLoader
import org.nordatra.maps.common.tile.OsmTileLoader
import org.nordatra.maps.common.tile.TwoGisTileLoader
import org.nordatra.map.style.manager.MapManagerButton
import org.nordatra.uikit.extensions.dpToPx
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MapViewManagerDialog(
    context: Context,
    val topPoint: Point
) : Dialog(
    context
), KoinComponent {

    /**
     * Inflated with no parent, so the root's XML layout params are not applied; it is first read
     * by setContentView in init.
     */
    private val managerDialogView: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.dialog_map_view_manager, null)
    }

    /**
     * Resolved through Koin on first use, which is the track call at the end of init.
     */
    private val analytics: AnalyticsTracker by inject()

    init {
        // Offsets the window from the top-start corner by topPoint: a point of (0, 200) puts its
        // top edge 200 px down.
        window?.attributes?.apply {
            x = topPoint.x
            y = topPoint.y
            gravity = Gravity.TOP or Gravity.START
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Must run before setContentView, because Android throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0f)
            // Lets touches outside the dialog's bounds reach the windows behind it, so the map
            // stays usable while the dialog is open.
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
            // Also delivers those outside touches to the dialog as ACTION_OUTSIDE events.
            setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            )
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            // Replaces the background set above with a transparent one inset 16 dp on each side,
            // so content sits 16 dp inside the window edges.
            setBackgroundDrawable(InsetDrawable(colorDrawable, 16.dpToPx))
        }
        // A view inflated with no parent is its own rootView, so this is the inflated layout
        // itself.
        setContentView(managerDialogView.rootView)

        // Google shows the type row and hides the Petal tile. Huawei hides the type row and
        // divider. Any other provider skips both, leaving those buttons without listeners set
        // here.
        when (MapStyleProvider.getMapProvider()) {
            MapProvider.Google -> {
                when (MapStyleProvider.getMapType()) {
                    // Preselects the button for the current type; any other value leaves none
                    // checked.
                    MapType.map -> managerDialogView.findViewById<MapManagerButton>(R.id.clMapViewBtn).isChecked = true
                    MapType.satellite -> managerDialogView.findViewById<MapManagerButton>(R.id.clSatelliteViewBtn).isChecked = true
                    MapType.auto -> managerDialogView.findViewById<MapManagerButton>(R.id.clAutoViewBtn).isChecked = true
                    else -> Unit
                }
                managerDialogView.findViewById<MapManagerButton>(R.id.clMapViewBtn).setOnClickListener {
                    MapStyleProvider.setMapType(MapType.map)
                    singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapType), it)
                }
                managerDialogView.findViewById<MapManagerButton>(R.id.clSatelliteViewBtn).setOnClickListener {
                    MapStyleProvider.setMapType(MapType.satellite)
                    singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapType), it)
                }
                managerDialogView.findViewById<MapManagerButton>(R.id.clAutoViewBtn).setOnClickListener {
                    MapStyleProvider.setMapType(MapType.auto)
                    singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapType), it)
                }
                // Google hides the Petal tile.
                managerDialogView.findViewById<MapManagerButton>(R.id.clPetalTile).visibility = View.GONE
                managerDialogView.findViewById<MapManagerButton>(R.id.clGoogleTile).setOnClickListener {
                    MapStyleProvider.setMapTile(MapTile.google)
                    singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile), it)
                }
            }
            MapProvider.Huawei -> {
                managerDialogView.findViewById<AppCompatTextView>(R.id.textViewMapType).isVisible = false
                managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapType).isVisible = false
                managerDialogView.findViewById<View>(R.id.divider).isVisible = false
                // Visible only when its loader reports tiles enabled.
                managerDialogView.findViewById<MapManagerButton>(R.id.clGoogleTile).isVisible = GoogleTileLoader.isTileEnabled
                // Without the latest tile, no listener is set here and the button is drawn at half
                // opacity.
                if (GoogleTileLoader.isLatestTileExist) {
                    managerDialogView.findViewById<MapManagerButton>(R.id.clGoogleTile).setOnClickListener {
                        MapStyleProvider.setMapTile(MapTile.google)
                        singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile), it)
                    }
                } else {
                    managerDialogView.findViewById<MapManagerButton>(R.id.clGoogleTile).alpha = 0.5f
                }
                managerDialogView.findViewById<MapManagerButton>(R.id.clPetalTile).setOnClickListener {
                    MapStyleProvider.setMapTile(MapTile.petal)
                    singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile), it)
                }
            }
            else -> Unit
        }
        // Runs for every provider, after the branch, so the checked tile reflects the current
        // value whatever was hidden.
        when (MapStyleProvider.getMapTile()) {
            MapTile.google -> managerDialogView.findViewById<MapManagerButton>(R.id.clGoogleTile).isChecked = true
            MapTile.two_gis -> managerDialogView.findViewById<MapManagerButton>(R.id.cl2GisTile).isChecked = true
            MapTile.osm -> managerDialogView.findViewById<MapManagerButton>(R.id.clOsmTile).isChecked = true
            MapTile.petal -> managerDialogView.findViewById<MapManagerButton>(R.id.clPetalTile).isChecked = true
            else -> Unit
        }
        // OSM and 2GIS are handled alike for every provider: visibility follows isTileEnabled, and
        // a listener is set only when the latest tile exists.
        managerDialogView.findViewById<MapManagerButton>(R.id.clOsmTile).isVisible = OsmTileLoader.isTileEnabled
        managerDialogView.findViewById<MapManagerButton>(R.id.cl2GisTile).isVisible = TwoGisTileLoader.isTileEnabled
        if (TwoGisTileLoader.isLatestTileExist) {
            managerDialogView.findViewById<MapManagerButton>(R.id.cl2GisTile).setOnClickListener {
                MapStyleProvider.setMapTile(MapTile.two_gis)
                singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile), it)
            }
        } else {
            managerDialogView.findViewById<MapManagerButton>(R.id.cl2GisTile).alpha = 0.5f
        }
        if (OsmTileLoader.isLatestTileExist) {
            managerDialogView.findViewById<MapManagerButton>(R.id.clOsmTile).setOnClickListener {
                MapStyleProvider.setMapTile(MapTile.osm)
                singleCheck(managerDialogView.findViewById<LinearLayoutCompat>(R.id.layoutMapTile), it)
            }
        } else {
            managerDialogView.findViewById<MapManagerButton>(R.id.clOsmTile).alpha = 0.5f
        }

        // Sent once per dialog construction, not per selection.
        analytics.track(AnalyticsEvent.Empty(
            "map_type_switcher"
        ))
    }

    /**
     * Walks only the direct children of the row. A Checkable child ends up checked only if it is
     * the same instance as view, and non-Checkable children are skipped. For example, clicking the
     * second of three buttons leaves them false, true, false.
     */
    private fun singleCheck(viewGroup: ViewGroup, view: View) {
        for (index in 0 until viewGroup.childCount) {
            val v = viewGroup.getChildAt(index)
            (v as? Checkable)?.isChecked = v == view
        }
    }

    companion object {
        const val TAG = "MapViewManagerDialog"
    }

}
