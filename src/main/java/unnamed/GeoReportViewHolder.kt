/*
 * Binds a geo report feed item into four cards: a fun fact card that can be shared as a bitmap, an
 * average statistics card, a longest route card drawn on a map inflated from a view stub, and a
 * places card with its own map and zone overlay. For the route map, applyCommand stores the
 * command and inflates the stub with a fade. initializeMapContainer then binds and initializes the
 * map, and renderCommand draws the latest command when the show animation starts. pauseMap clears
 * that map, or sets a flag that the map's init callback consumes if it is not bound yet.
 * refreshMapBounds refits the camera to the last command.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.map.view.MapContainer
import org.nordatra.tenetds.R

/**
 * Each click callback is optional; when one is null, bindItem attaches no click listener for the
 * views of that block.
 */
internal class GeoReportViewHolder(
    private val lifecycle: Lifecycle,
    private val binding: ItemFeedGeoReportBinding,
    private val onShareGeoReportClick: ((Bitmap) -> Unit)?,
    private val onRouteGeoReportClick: ((FeedItem.GeoReport.LongestRouteBlock.LongestRoute) -> Unit)?,
    private val onPlacesGeoReportClick: (() -> Unit)?,
) : RecyclerView.ViewHolder(binding.root) {

    // Set when the map should be cleared as soon as it has been initialized.
    @Volatile private var pendingMapUpdate = false
    /**
     * Latest command given to applyCommand; renderCommand prefers it over the command captured at
     * inflation, so a rebind before the fade starts draws the newer one, and refreshMapBounds
     * refits to it.
     */
    private var lastCommand: MapCommand? = null
    /**
     * Null until the stub is inflated and initializeMapContainer runs; every route-map call goes
     * through a safe call on it and is skipped while it is null.
     */
    private var mapHolder: MapContainerBinding? = null

    /**
     * The places map is set up once per holder with only the marker mapper and with zoom and
     * rotate gestures off; bindItem only moves its camera and overlays the zone.
     */
    init {
        binding.mapContainer.run {
            initialize(lifecycle, listOf(MarkerMapper())) {
                it.setZoomGesturesEnabled(false)
                it.setRotateGesturesEnabled(false)
            }
        }
    }

    /**
     * Holders are recycled, so each branch below sets visibility for both the empty and filled
     * views rather than relying on the previous item's state.
     */
    fun bindItem(item: FeedItem.GeoReport) {
        with(binding) {
            funFactTitle.setTitle(item.funFact.title)
            funFactTitle.setSubtitle(item.funFact.subtitle)
            funFactImage.setImageResource(item.funFact.imageRes)
            funFact.setBackgroundResource(item.funFact.backgroundRes)
            funFact.clipToOutline = true

            // The bitmap is captured when the share button is clicked, not at bind time, so it
            // reflects the card as currently laid out.
            onShareGeoReportClick?.let { listener ->
                shareFunFact.setDebouncedClickListener {
                    listener(captureViewBitmap(funFact))
                }
            }

            statisticsTitle.setTitle(item.averageStatistics.title)
            statisticsTitle.setSubtitle(item.averageStatistics.subtitle)
            statisticsImage.setImageResource(item.averageStatistics.imageRes)
            averageStatistics.clipToOutline = true

            routesTitle.setTitle(item.longestRoute.title)
            when (val longestRoute = item.longestRoute) {
                is FeedItem.GeoReport.LongestRouteBlock.Empty -> {
                    emptyRouteImage.visibility = View.VISIBLE
                    routeButton.visibility = View.GONE
                    routes.setOnClickListener(null)
                    // Removes the drawn route only when the route map is already bound;
                    // lastCommand is left unchanged here.
                    mapHolder?.container?.removeMapObject("Route")
                }

                is FeedItem.GeoReport.LongestRouteBlock.LongestRoute -> {
                    emptyRouteImage.visibility = View.GONE
                    routeButton.visibility = View.VISIBLE
                    // Each bind with a route records and inflates through applyCommand; drawing
                    // happens later, in renderCommand, once the map view is shown.
                    applyCommand(
                        MapCommand.DrawRoute(
                            points = longestRoute.points,
                            foregroundColor = R.color.primary_700,
                            startPin = longestRoute.startPin,
                            finishPin = longestRoute.finishPin,
                            isStartAndFinishSamePoint = longestRoute.isStartAndFinishSamePoint,
                            isStartMarkerVisible = longestRoute.isStartMarkerVisible,
                        )
                    )
                    onRouteGeoReportClick?.let { listener ->
                        routes.setDebouncedClickListener {
                            listener(longestRoute)
                        }
                        routeButton.setDebouncedClickListener {
                            listener(longestRoute)
                        }
                    }
                }
            }
            routes.clipToOutline = true

            placesTitle.setTitle(item.places.title)
            when (val placesBlock = item.places) {
                is FeedItem.GeoReport.PlacesBlock.Empty -> {
                    emptyPlacesImage.visibility = View.VISIBLE
                    visitCount.visibility = View.GONE
                    zoneView.visibility = View.GONE
                    placesButton.visibility = View.GONE
                    mapContainer.visibility = View.GONE
                    places.setOnClickListener(null)
                }

                is FeedItem.GeoReport.PlacesBlock.Places -> {
                    emptyPlacesImage.visibility = View.GONE
                    visitCount.visibility = View.VISIBLE
                    zoneView.visibility = View.VISIBLE
                    placesButton.visibility = View.VISIBLE
                    mapContainer.visibility = View.VISIBLE
                    visitCount.text = placesBlock.visitCount
                    // The camera is centered on the place at zoom 16, and the zone view draws an
                    // 80 m circle around the same location on this map.
                    mapContainer.moveCamera(placesBlock.location.latitude, placesBlock.location.longitude, zoomLevel = 16f)
                    zoneView.setMapContainer(mapContainer)
                    zoneView.setAddress(placesBlock.address)
                    zoneView.showZone(location = placesBlock.location, radiusInMeters = 80)
                    zoneView.setPlaceType(NotificationSoundType.FREQUENTLY_VISITED)
                    onPlacesGeoReportClick?.let { listener ->
                        places.setDebouncedClickListener {
                            listener()
                        }
                        placesButton.setDebouncedClickListener {
                            listener()
                        }
                    }
                }
            }
            places.clipToOutline = true
        }
    }

    /**
     * If the map is bound, its objects are cleared now; otherwise pendingMapUpdate makes
     * initializeMapContainer clear them when the map finishes initializing.
     */
    fun pauseMap() {
        mapHolder?.container?.apply {
            clearMapObjects()
        } ?: run {
            pendingMapUpdate = true
        }
    }

    /**
     * Only moves the camera and never redraws objects; does nothing if no command was applied or
     * the map is not bound. For a route, all points are fitted with boundsPadding on the sides, no
     * vertical padding and no zoom cap.
     */
    fun refreshMapBounds() {
        lastCommand?.let { command ->
            mapHolder?.container?.apply {
                fun focus() {
                    when (command) {
                        is MapCommand.DrawPoint -> {
                            moveCamera(command.point.latitude, command.point.longitude, 16f)
                        }

                        is MapCommand.DrawRoute -> {
                            showLocations(
                                locations = command.points,
                                verticalPadding = 0,
                                horizontalPadding = boundsPadding,
                                maxZoom = null,
                            )
                        }
                    }
                }
                focus()
            }
        }
    }

    private fun applyCommand(command: MapCommand) {
        lastCommand = command
        // The inflated map fades in from transparent to opaque over 2000 ms.
        val fadeAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 2000
        }
        // setupBlock receives the inflated stub view, which must be a MapContainer for the cast to
        // succeed.
        binding.mapContainerViewStub.inflateAnimated(
            setupBlock = { initializeMapContainer(it as MapContainer) },
            onShowStartAnimation = { renderCommand(lastCommand ?: command) },
            showAnimation = fadeAnimation,
        )
    }

    /**
     * Drawing a point removes any object with the "Route" id and drawing a route removes any
     * "Marker", so each render switches the map between the two kinds of content.
     */
    private fun renderCommand(command: MapCommand) {
        mapHolder?.run {
            fun focus() {
                when (command) {
                    is MapCommand.DrawPoint -> {
                        container.removeMapObject("Route")
                        container.addMapObject(
                            IconMapObject(
                                "Marker",
                                command.point,
                                command.pin,
                                null,
                                true,
                            )
                        )
                        container.moveCamera(command.point.latitude, command.point.longitude, zoomLevel = 16f)
                    }

                    is MapCommand.DrawRoute -> {
                        container.removeMapObject("Marker")
                        // The finish flag is hidden when start and finish coincide, so a round
                        // trip shows one pin instead of two overlapping ones.
                        container.addMapObject(
                            RouteMapItem(
                                id = "Route",
                                track = command.points,
                                foregroundColorRes = command.foregroundColor,
                                startPin = command.startPin,
                                finishPin = command.finishPin,
                                isFlagVisible = !command.isStartAndFinishSamePoint,
                                isStartMarkerVisible = command.isStartMarkerVisible,
                            )
                        )
                        container.showLocations(
                            locations = command.points,
                            verticalPadding = 0,
                            horizontalPadding = boundsPadding,
                            maxZoom = null,
                        )
                    }
                }
            }

            focus()
        }
    }

    /**
     * mapHolder is bound at once, so renderCommand can reach the container, but the map's own
     * initialize runs 200 ms later with both the marker mapper and the route renderer.
     */
    private fun initializeMapContainer(mapContainer: MapContainer) {
        mapHolder = MapContainerBinding.bind(mapContainer)
        // The coroutine runs in the lifecycle's scope and is cancelled if that lifecycle is
        // destroyed before the delay ends.
        lifecycle.coroutineScope.launch {
            delay(200)
            mapContainer.initialize(
                lifecycle,
                listOf(
                    MarkerMapper(),
                    RoutePrimitiveRenderer(binding.root.context),
                ),
            ) {
                it.setZoomGesturesEnabled(false)
                it.setRotateGesturesEnabled(false)
                // Consumes the flag set by pauseMap while the map was unbound, and resets it so
                // later initializations do not clear again.
                if (pendingMapUpdate) {
                    mapHolder?.container?.clearMapObjects()
                    pendingMapUpdate = false
                }
            }
        }
    }

    private fun captureViewBitmap(
        view: View,
    ): Bitmap {
        // The size comes from layoutParams, so the view needs positive pixel width and height;
        // MATCH_PARENT or WRAP_CONTENT are negative and make createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            view.layoutParams.width,
            view.layoutParams.height,
            Bitmap.Config.ARGB_8888,
        )
        val canvas = Canvas(bitmap)
        // Re-lays the view at its current bounds before drawing, so it renders at its on-screen
        // position and size.
        view.layout(
            view.left,
            view.top,
            view.right,
            view.bottom,
        )
        view.draw(canvas)
        return bitmap
    }

    /**
     * A drawing request for the route map; renderCommand draws it and refreshMapBounds refits the
     * camera to it.
     */
    sealed class MapCommand {
        /**
         * Draws one icon marker with the given pin and centers the camera on it at zoom 16.
         */
        data class DrawPoint(
            var point: GeoPoint,
            var pin: Bitmap,
        ) : MapCommand()

        data class DrawRoute(
            val points: List<GeoPoint>,
            val foregroundColor: Int,
            val startPin: Bitmap,
            val finishPin: Bitmap,
            val isStartAndFinishSamePoint: Boolean,
            val isStartMarkerVisible: Boolean,
        ) : MapCommand()
    }

    companion object {
        /**
         * Horizontal padding used when fitting a route's points into the visible map area.
         */
        private val boundsPadding = 24.dp
    }
}
