/*
 * Binds one feed card that shows a small map with either a route or a single point, along with
 * addresses, an icon and optional route statistics. Each bind method sets the card's views and
 * click handlers, then calls showMap, which records the command in lastCommand and inflates the
 * map stub with a fade-in. The inflated container is bound into mapState and initialized after a
 * short delay. drawCommand and redrawRoute do nothing until mapState exists. releaseMap clears the
 * drawn objects, or sets mapReleasePending so that the initialization callback clears them later.
 */
package unnamed

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.animation.AlphaAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.feed.R
import org.nordatra.map.view.MapContainer

internal class MapViewHolder(
    private val lifecycle: Lifecycle,
    private val onRouteClick: (item: FeedItem.Route) -> Unit,
    private val onNoGeoClick: (item: FeedItem.NoGeo) -> Unit,
    private val onAddPlaceClick: (point: GeoPoint) -> Unit,
    private val onAddHauntPlaceClick: ((item: FeedItem.UnknownPlace) -> Unit)?,
    private val binding: MapViewBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by releaseMap when no container is bound yet; the initialization callback reads it,
     * clears the map objects and resets it.
     */
    @Volatile
    private var mapReleasePending: Boolean = false
    /**
     * Null until the map stub has been inflated and setupMapContainer has bound it; drawCommand
     * and redrawRoute return early while it is null.
     */
    private var mapState: MapContainerBinding? = null
    /**
     * Holds the command from the most recent bind call; the fade-in callback and redrawRoute read
     * it, so drawing follows the latest bind even if the animation starts after a rebind.
     */
    private var lastCommand: DrawCommand? = null

    /**
     * Only one of the two ids, Marker or Route, is kept on the map: each branch removes the other
     * kind before adding its own, so switching a recycled card between a point and a route leaves
     * no stale object.
     */
    private fun drawCommand(command: DrawCommand) {
        val v = mapState ?: return
        when (command) {
            is DrawCommand.DrawPoint -> {
                v.container.removeMapObject("Route")
                v.container.addMapObject(
                    IconMapObject(
                        id = "Marker",
                        location = command.point,
                        icon = command.pin,
                        null,
                        isVisible = true
                    )
                )
                // A point is centered at a fixed zoom of 16, while a route is instead fitted to
                // all its points using mapPadding.
                v.container.moveCamera(command.point.latitude, command.point.longitude, 16f)
            }
            is DrawCommand.DrawRoute -> {
                v.container.removeMapObject("Marker")
                v.container.addMapObject(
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
                v.container.showLocations(command.points, mapPadding, mapPadding, null)
            }
        }
    }

    /**
     * Stores the command before inflating, so the start-animation callback draws the newest bind's
     * data and falls back to this command only when lastCommand is null.
     */
    private fun showMap(command: DrawCommand) {
        lastCommand = command
        binding.mapContainerViewStub.inflateAnimated(
            setupBlock = { setupMapContainer(it as MapContainer) },
            onShowStartAnimation = {
                drawCommand(lastCommand ?: command)
            },
            showAnimation = AlphaAnimation(0f, 1f).apply {
                // The map fades from fully transparent to opaque over two seconds.
                duration = 2000L
            }
        )
    }

    private fun setupMapContainer(mapContainer: MapContainer) {
        // mapState is set immediately, before the delayed initialization, so drawCommand can add
        // objects as soon as the fade-in begins.
        mapState = MapContainerBinding.bind(mapContainer)

        // The launch runs in the lifecycle's coroutine scope, so the delayed initialization is
        // cancelled if that lifecycle is destroyed before the 200 ms pass.
        lifecycle.coroutineScope.launch {
            delay(200)
            mapContainer.initialize(
                lifecycle = lifecycle,
                mapObjectsAdapters = listOf(
                    MarkerMapper(),
                    RoutePrimitiveRenderer(binding.root.context),
                )
            ) {
                // Zoom and rotate gestures are switched off, so the preview map does not respond
                // to them.
                it.setZoomGesturesEnabled(false)
                it.setRotateGesturesEnabled(false)

                // Completes a release that was requested while no container was bound: the objects
                // are cleared and the flag is reset, so later binds are not cleared again.
                if (mapReleasePending) {
                    mapState?.container?.clearMapObjects()
                    mapReleasePending = false
                }
            }
        }
    }

    /**
     * Describes what the map should show: DrawRoute carries a track, start and finish pins and a
     * color resource, and DrawPoint carries a single location with its pin.
     */
    sealed class DrawCommand {
        data class DrawRoute(
            val points: List<GeoPoint>,
            val foregroundColor: Int,
            val startPin: Bitmap,
            val finishPin: Bitmap,
            val isStartAndFinishSamePoint: Boolean,
            val isStartMarkerVisible: Boolean,
        ) : DrawCommand()

        data class DrawPoint(
            val point: GeoPoint,
            val pin: Bitmap
        ) : DrawCommand()
    }

    fun setStartAddress(address: String) {
        binding.startAddress.text = address
    }

    fun setFinishAddress(address: String) {
        binding.finishAddress.text = address
    }

    /**
     * Re-applies only the camera for the last command, without re-adding any map objects; does
     * nothing before the map is bound or before any bind call.
     */
    fun redrawRoute() {
        val v = mapState ?: return
        when (val command = lastCommand) {
            is DrawCommand.DrawPoint -> {
                v.container.moveCamera(command.point.latitude, command.point.longitude, 16f)
            }
            is DrawCommand.DrawRoute -> {
                v.container.showLocations(command.points, mapPadding, mapPadding, null)
            }
            null -> Unit
        }
    }

    /**
     * A NoGeo item is drawn in deep_400 under an attention icon. finishAddress shows the time and
     * startAddress shows the address, or the resolve_address string while the address is null. The
     * info view is shown, and the statistics, divider and button are hidden.
     */
    fun bindNoGeoItem(item: FeedItem.NoGeo) = binding.run {

        clickArea.setOnClickListener { onNoGeoClick.invoke(item) }

        showMap(
            DrawCommand.DrawRoute(
                points = item.points,
                foregroundColor = org.nordatra.tenetds.R.color.deep_400,
                startPin = item.startPin,
                finishPin = item.finishPin,
                isStartAndFinishSamePoint = item.isStartAndFinishSamePoint,
                isStartMarkerVisible = item.isStartMarkerVisible
            )
        )

        icon.apply {
            setBackgroundResource(org.nordatra.tenetds.R.color.saturate_r_100)
            setColorFilter(
                ColorResolver.resolveColor(
                    context,
                    org.nordatra.tenetds.R.color.saturate_r_500
                )
            )
            setImageResource(org.nordatra.commonds.R.drawable.ic_20_attention)
            budge.visibility = View.GONE
        }

        finishAddress.text = item.time
        startAddress.text = item.address ?: root.context.getString(R.string.resolve_address)

        info.visibility = View.VISIBLE
        divider.visibility = View.GONE
        events.visibility = View.GONE
        button.visibility = View.GONE
    }

    /**
     * Both the whole card and the details button call onRouteClick with the same item.
     */
    fun bindRouteItem(item: FeedItem.Route) = binding.run {

        clickArea.setOnClickListener { onRouteClick.invoke(item) }

        showMap(
            DrawCommand.DrawRoute(
                points = item.points,
                foregroundColor = org.nordatra.tenetds.R.color.primary_700,
                startPin = item.startPin,
                finishPin = item.finishPin,
                isStartAndFinishSamePoint = item.isStartAndFinishSamePoint,
                isStartMarkerVisible = item.isStartMarkerVisible
            )
        )

        icon.apply {
            setBackgroundResource(org.nordatra.tenetds.R.color.primary_100)
            setColorFilter(
                ColorResolver.resolveColor(
                    context,
                    org.nordatra.tenetds.R.color.primary_500
                )
            )
            setImageResource(org.nordatra.commonds.R.drawable.ic_20_movements)
            budge.visibility = View.GONE
        }

        finishAddress.text = item.time
        startAddress.text = item.address ?: root.context.getString(R.string.resolve_address)

        info.visibility = View.GONE
        divider.visibility = View.VISIBLE
        events.visibility = View.VISIBLE

        // The label's first character is lowercased, so a label "Distance" becomes "distance"
        // under the distance value.
        distance.text = buildTwoLineText(
            item.distance,
            itemView.context.getString(R.string.route_event_distance)
                .replaceFirstChar { it.lowercase() }
        )

        // A count of zero hides the view and leaves its previous text in place. Otherwise the
        // count and its plural label are shown: 3 gives "3" over the plural form for quantity 3.
        eventsCount.run {
            visibility = if (item.eventsCount == 0) {
                View.GONE
            } else {
                text = buildTwoLineText(
                    item.eventsCount.toString(),
                    itemView.context.resources.getQuantityString(
                        R.plurals.plurals_event_count,
                        item.eventsCount,
                        item.eventsCount
                    )
                )

                View.VISIBLE
            }
        }

        // Max velocity appears only when isVelocityVisible is true, and its text is set only in
        // that branch.
        maxVelocity.run {
            visibility = if (item.isVelocityVisible) {
                text = buildTwoLineText(
                    item.maxVelocity,
                    itemView.context.getString(R.string.info_max_velocity)
                )

                View.VISIBLE
            } else {
                View.GONE
            }
        }

        button.run {
            this.visibility = View.VISIBLE
            this.setText(R.string.routes_show_details)

            setOnClickListener { onRouteClick.invoke(item) }
        }
    }

    /**
     * Unlike the other binds, this one puts the address in finishAddress and the interval in
     * startAddress. The card click passes only the location to onAddPlaceClick.
     */
    fun bindHauntItem(item: FeedItem.UnknownPlace) = binding.run {

        clickArea.setOnClickListener { onAddPlaceClick.invoke(item.location) }

        showMap(
            DrawCommand.DrawPoint(
                point = item.location,
                pin = item.markerPin,
            )
        )

        icon.apply {
            setBackgroundResource(org.nordatra.tenetds.R.color.deep_400)
            setColorFilter(
                ColorResolver.resolveColor(
                    context,
                    org.nordatra.tenetds.R.color.unique_white_transparent_0
                )
            )
            setImageResource(org.nordatra.commonds.R.drawable.ic_20_way)
        }

        finishAddress.text = item.address ?: root.context.getString(R.string.resolve_address)
        startAddress.text = item.interval

        info.visibility = View.GONE
        divider.visibility = View.GONE
        events.visibility = View.GONE

        // The badge and the notification button appear only for haunt items.
        budge.visibility = if (item.isHaunt) View.VISIBLE else View.GONE
        button.apply {
            this.visibility = if (item.isHaunt) View.VISIBLE else View.GONE
            this.setText(R.string.known_place_turn_on_notofocations)

            // When onAddHauntPlaceClick is null, a null listener is passed, which removes any
            // listener left by an earlier bind of this recycled view.
            setOnClickListener(onAddHauntPlaceClick?.let { onClick ->
                View.OnClickListener { onClick.invoke(item) }
            })
        }
    }

    /**
     * Clears the drawn objects when a container is bound; otherwise it only sets
     * mapReleasePending.
     */
    fun releaseMap() {
        // Map not set up yet: objects are cleared once it is initialized
        mapState?.container?.let { container ->
            container.clearMapObjects()
        } ?: run { mapReleasePending = true }
    }

    companion object {
        /**
         * Computed once and shared by every holder as the padding passed to showLocations.
         */
        private val mapPadding: Int = 32.dp
    }

    /**
     * Builds a two-line label: the first line uses Headline1 and deep_999, and the second uses
     * Paragraph2 and deep_600. In each setSpan call the start argument ssb.length is read before
     * the append in the end argument runs, so each span covers exactly the appended text. For "12
     * km" the first spans cover 0 to 5; after a one-character separator, the second line's spans
     * start at 6. The builder is then copied into an immutable SpannedString.
     */
    private fun buildTwoLineText(firstLine: String, secondLine: String): SpannedString {
        return SpannableStringBuilder()
            .also { ssb ->
                val span = TextAppearanceSpan(itemView.context, org.nordatra.tenetds.R.style.TextAppearance_Tenet_Headline1)
                val start = ssb.length
                ssb.setSpan(ForegroundColorSpan(ColorResolver.resolveColor(itemView.context, org.nordatra.tenetds.R.color.deep_999)), ssb.length, ssb.append(firstLine).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(span, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.append(System.lineSeparator())
                val span2 = TextAppearanceSpan(itemView.context, org.nordatra.tenetds.R.style.TextAppearance_Tenet_Paragraph2)
                val start2 = ssb.length
                ssb.setSpan(ForegroundColorSpan(ColorResolver.resolveColor(itemView.context, org.nordatra.tenetds.R.color.deep_600)), ssb.length, ssb.append(secondLine).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(span2, start2, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .let { SpannedString(it) }
    }
}
