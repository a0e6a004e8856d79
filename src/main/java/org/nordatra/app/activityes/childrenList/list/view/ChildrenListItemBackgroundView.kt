/*
 * Shows a child's last known location as a map card that keeps a fixed aspect ratio, with a pin
 * view and an overlay drawn on top of the map. onBind loads the location off the main thread and
 * hands it to bindChild, while bind is a separate entry point that can also pass map primitive
 * managers. The map container is set up only on the first bind, and centering waits until its
 * ready callback has fired. The card takes every touch away from its children and does not handle
 * it, so the touch goes back to the parent.
 */
package org.nordatra.app.activityes.childrenList.list.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.app.R
import org.nordatra.family.parent.Child
import org.nordatra.map.view.MapContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import unnamed.ChildLocationModel
import unnamed.ChildLocationsProvider
import unnamed.LocationPoint
import unnamed.MapPrimitiveManager
import unnamed.MapProvider
import unnamed.MapTileSettings
import unnamed.OverlayRenderer
import unnamed.resolveMeasuredSize
import unnamed.resolveSizeOrDefault

internal class ChildrenListItemBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Sized in onLayout and drawn after the children in dispatchDraw, so it paints over both the
     * map and the pin.
     */
    private val overlayRenderer = OverlayRenderer(context)

    /**
     * These lazy lookups need the layout to hold children with ids pin and map before the first
     * layout or bind.
     */
    private val pinView by lazy { findViewById<ChildrenListPinView>(R.id.pin) }
    private val mapContainer: MapContainer by lazy { findViewById<ChildrenListMapContainerView>(R.id.map).mapContainer }

    /**
     * Ensures that only one of bind or bindChild sets the tile listener and calls initialize on
     * the container.
     */
    private var mapInitialized: Boolean = false
    /**
     * Only the ready callback sets this; until then, binds just store their values and do not move
     * the camera.
     */
    private var centered: Boolean = false
    /**
     * The current location load; it is disposed on each onBind and when the view is detached.
     */
    private var disposable: Disposable? = null
    /**
     * The latest point and percentage, which the ready callback in bindChild reads when the map
     * becomes ready.
     */
    private var pendingPoint: LocationPoint? = null
    private var pendingTopPercentage: Float? = null

    private val mapTileProvider: MapTileSettings by inject()
    private val childLocationsProvider: ChildLocationsProvider by inject()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height defaults to the width divided by a fixed aspect ratio
        val width = resolveSizeOrDefault(widthMeasureSpec, 0)
        // For example, a width of 1000 px gives a default height of 758 px (1000 / 1.3185484 =
        // 758.4, truncated).
        val height = resolveMeasuredSize(heightMeasureSpec, (width / 1.3185484f).toInt())
        // Both sizes are passed as EXACTLY, so the children are measured to the card's final size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                width, MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The pin sits at the horizontal center and 35% down, the same as centerMap's default
        // percentage. When the map fills the card and no percentage is given, the pin lands over
        // the child's point.
        pinView.pinX = width * 0.5f
        pinView.pinY = height * 0.35f
        overlayRenderer.setSize(width, height)
    }

    // Touches never reach the children and are left to the parent
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * Loads the child's last location and shows it on the card's map with the child's pin. A
     * card that is bound again drops the load of the child it showed before.
     */
    fun onBind(child: Child) {
        // The old load is disposed before the id check, so a child with no id never gets a late
        // result from the previous child.
        disposable?.dispose()
        val childId = child.childId ?: return
        disposable = childLocationsProvider.get(childId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ location ->
                val lifecycle = findViewTreeLifecycleOwner()?.lifecycle ?: return@subscribe
                // A null percentage makes centerMap use its default of 0.35.
                bindChild(child, location, lifecycle, null)
            }) { Timber.d(it, "No location for the children list card") }
    }

    fun bindChild(
        child: Child,
        locationModel: ChildLocationModel.Geo,
        lifecycle: Lifecycle,
        topPercentage: Float?
    ) {
        // The map is set up once per view, and later binds only recenter it. The ready callback
        // uses the point and percentage from the latest bind.
        pendingPoint = locationModel.lastPoint
        pendingTopPercentage = topPercentage
        if (!mapInitialized) {
            mapContainer.setOnTileNotExistListener { _, mapTile ->
                if (mapTile == MapProvider.TWO_GIS) mapTileProvider.setTile(MapProvider.GOOGLE)
            }
            // This path passes no map primitive managers, so the map shows only the tiles and the
            // pin view.
            mapContainer.initialize(lifecycle, listOf(), onMapReady = {
                centered = true
                pendingPoint?.let { centerMap(it, pendingTopPercentage) }
            })
            mapInitialized = true
        }
        if (centered) {
            centerMap(locationModel.lastPoint, topPercentage)
        }

        // Both setters call invalidate, so the pin redraws with the new child and location.
        pinView.child = child
        pinView.locationModel = locationModel
        mapContainer.invalidate()
    }

    fun bind(
        locationModel: ChildLocationModel.Geo,
        lifecycle: Lifecycle,
        mapObjectsAdapters: List<MapPrimitiveManager<*, *>>,
        topPercentage: Float?,
    ) {
        // Unlike bindChild, this ready callback captures the first call's location and percentage.
        // Calls made before the map is ready are not applied when it becomes ready.
        if (!mapInitialized) {
            mapContainer.setOnTileNotExistListener { _, mapTile ->
                if (mapTile == MapProvider.TWO_GIS) mapTileProvider.setTile(MapProvider.GOOGLE)
            }
            mapContainer.initialize(
                lifecycle,
                mapObjectsAdapters,
                onMapReady = {
                    centered = true
                    centerMap(locationModel.lastPoint, topPercentage)
                })

            mapInitialized = true
        }
        if (centered) {
            centerMap(locationModel.lastPoint, topPercentage)
        }

        mapContainer.invalidate()
    }

    // Moves the camera so the coordinate ends up at topPercentage of the map's height
    private fun centerMap(coordinate: LocationPoint, topPercentage: Float?) {
        // Worked example: with pct 0.35 and a map height of 400, the sampled point is at y=260, 60
        // px below the center. Centering on it moves the coordinate up to y=140, which is 0.35 of
        // 400. If fromScreenPoint returns null, the camera stays centered on the coordinate.
        val pct = topPercentage ?: 0.35f
        mapContainer.moveCamera(coordinate.latitude, coordinate.longitude, 16f)
        mapContainer.fromScreenPoint(
            mapContainer.width / 2, (mapContainer.height * (1 - pct)).toInt()
        )?.let {
            mapContainer.moveCamera(it.latitude, it.longitude, 16f)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        overlayRenderer.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        // Disposing here stops a load that is still pending from binding the card after it leaves
        // the window.
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    companion object
}
