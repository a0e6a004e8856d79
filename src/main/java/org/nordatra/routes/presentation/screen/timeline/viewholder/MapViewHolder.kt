/*
 * Renders one timeline entry as a RecyclerView card: a static map preview, an icon, a title and
 * subtitle, and optional stats. Each of the three bind overloads (route, route without geo data,
 * unknown place) sets every shared view's visibility, style and layout, because a recycled holder
 * may still show another item type. Each bind then builds a Command for draw. On the single
 * MapContainer, draw swaps between a route object and a single marker, each under its fixed id.
 * The map is set up once in init; the address setters let the owner fill in an address after
 * binding.
 */
package org.nordatra.routes.presentation.screen.timeline.viewholder

import android.graphics.Bitmap
import android.text.SpannedString
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.maps.common.Map
import org.nordatra.map.view.MapContainer
import org.nordatra.maps.common.mapobject.IconMapObject
import org.nordatra.maps.common.mapobject.RouteMapObject
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.R
import org.nordatra.routes.databinding.ItemTimelineMapBinding
import org.nordatra.routes.presentation.screen.timeline.model.TimelineItem
import org.nordatra.uikit.extensions.dpToPx

/**
 * The lifecycle is used only in init to set up the map and is not stored; each click callback
 * receives the bound item or its location.
 */
class MapViewHolder(
    lifecycle: Lifecycle,
    private val onRouteClick: (item: TimelineItem.Route) -> Unit,
    private val onNoGeoClick: (item: TimelineItem.NoGeo) -> Unit,
    private val onAddPlaceClick: (location: MapLocation) -> Unit,
    private val viewBinding: ItemTimelineMapBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    companion object {

        /**
         * Fixed ids for the only two map objects this holder creates; draw deletes one id before
         * putting the other, so the preview holds a route or a marker, not both.
         */
        private const val ROUTE_ID = "Route"
        private const val MARKER_ID = "Marker"
        /**
         * Padding in pixels around the route when the camera is fitted to all of its points.
         */
        private val MOVE_PADDING = 32.dpToPx
        /**
         * Top margin of the text layout for unknown places; both route binds reset it to 0.
         */
        private val LAYOUT_TOP_MARGIN = 4.dpToPx
    }

    init {
        // The preview map is static: no move, zoom or tilt gestures
        viewBinding
            .mapContainer
            .initialize(lifecycle) { map: Map ->
                map.setIsMoveGesturesEnabled(false)
                map.setIsZoomGesturesEnabled(false)
                map.setIsTiltGesturesEnabled(false)
            }
    }

    /**
     * Binds a route: accent-colored route, movement icon, time as title, address as subtitle, and
     * the stops and distance cells shown.
     */
    fun bind(item: TimelineItem.Route) {

        viewBinding.card.setOnClickListener { onRouteClick(item) }

        draw(
            Command.DrawRoute(
                points = item.points,
                startPin = item.startPin,
                finishPin = item.finishPin,
                foregroundColor = R.color.static_clear_b_500
            )
        )

        viewBinding.icon.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.color.dynamic_saturate_b_200)
            setColorFilter(ContextCompat.getColor(context, R.color.static_clear_b_500))
            setImageResource(R.drawable.ic_24_movements)
        }
        viewBinding.iconUnknown.isVisible = false

        // Undoes the top gravity and margin that the unknown-place bind may have left on this
        // recycled holder.
        viewBinding.layout.updateLayoutParams<LinearLayout.LayoutParams> {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = 0
        }
        setTitle(
            text = setTime(item.interval, item.duration),
            textAppearanceResId = R.style.TextAppearance_Tenet_Headline1
        )
        setSubTitle(
            text = item.address ?: viewBinding.root.context.getString(R.string.resolve_address),
            textAppearanceResId = R.style.TextAppearance_Tenet_Paragraph2
        )
        viewBinding.info.isGone = true
        viewBinding.addPlace.isGone = true
        viewBinding.divider.isVisible = true
        viewBinding.events.isVisible = true
        viewBinding.event1.apply {
            // With zero stops the first cell is hidden; otherwise it shows two lines, such as "3"
            // in headline style and the stops label below it, split by the platform line
            // separator.
            if (item.stopCount == 0) {
                isGone = true
            } else {
                isVisible = true
                text = buildSpannedString {
                    inSpans(TextAppearanceSpan(itemView.context, R.style.TextAppearance_Tenet_Headline1)) {
                        color(ContextCompat.getColor(itemView.context, R.color.dynamic_deep_d_900)) {
                            append(item.stopCount.toString())
                        }
                    }
                    append(System.lineSeparator())
                    inSpans(TextAppearanceSpan(itemView.context, R.style.TextAppearance_Tenet_Paragraph2)) {
                        color(ContextCompat.getColor(itemView.context, R.color.dynamic_deep_d_600)) {
                            append(itemView.context.getString(R.string.route_event_stops))
                        }
                    }
                }
            }
        }

        // The distance cell is always shown: the distance value on top and its unit text below,
        // with the same two styles as the stops cell.
        viewBinding.event2.text = buildSpannedString {
            inSpans(TextAppearanceSpan(itemView.context, R.style.TextAppearance_Tenet_Headline1)) {
                color(ContextCompat.getColor(itemView.context, R.color.dynamic_deep_d_900)) {
                    append(item.distance)
                }
            }
            append(System.lineSeparator())
            inSpans(TextAppearanceSpan(itemView.context, R.style.TextAppearance_Tenet_Paragraph2)) {
                color(ContextCompat.getColor(itemView.context, R.color.dynamic_deep_d_600)) {
                    append(item.distanceMetrics)
                }
            }
        }

    }

    /**
     * Binds a route without geo data: the same route drawing in a muted color, an alert icon, the
     * info view shown, and the divider and stats hidden.
     */
    fun bind(item: TimelineItem.NoGeo) {

        viewBinding.card.setOnClickListener { onNoGeoClick(item) }

        draw(
            Command.DrawRoute(
                points = item.points,
                startPin = item.startPin,
                finishPin = item.finishPin,
                foregroundColor = R.color.dynamic_deep_d_400
            )
        )

        viewBinding.icon.apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.color.dynamic_saturate_r_300)
            setColorFilter(ContextCompat.getColor(context, R.color.dynamic_clear_air))
            setImageResource(R.drawable.ic_24_alert)
        }

        viewBinding.iconUnknown.isVisible = false

        viewBinding.layout.updateLayoutParams<LinearLayout.LayoutParams> {
            gravity = Gravity.CENTER_VERTICAL
            topMargin = 0
        }

        setTitle(
            text = setTime(item.interval, item.duration),
            textAppearanceResId = R.style.TextAppearance_Tenet_Headline1
        )
        setSubTitle(
            text = item.address ?: viewBinding.root.context.getString(R.string.resolve_address),
            textAppearanceResId = R.style.TextAppearance_Tenet_Paragraph2
        )
        viewBinding.info.isVisible = true
        viewBinding.addPlace.isGone = true
        viewBinding.divider.isGone = true
        viewBinding.events.isGone = true
    }

    /**
     * Binds an unknown place: one marker, the address as title and the interval as subtitle (the
     * reverse of the route binds). Both the card and the add-place button pass the location to the
     * same callback.
     */
    fun bind(item: TimelineItem.UnknownPlace) {

        viewBinding.card.setOnClickListener { onAddPlaceClick(item.location) }

        draw(Command.DrawPoint(item.location, item.markerPin))

        viewBinding.icon.isGone = true
        viewBinding.iconUnknown.isVisible = true

        viewBinding.layout.updateLayoutParams<LinearLayout.LayoutParams> {
            gravity = Gravity.TOP
            topMargin = LAYOUT_TOP_MARGIN
        }

        setTitle(
            text = item.address ?: viewBinding.root.context.getString(R.string.resolve_address),
            textAppearanceResId = R.style.TextAppearance_Tenet_Headline2
        )
        setSubTitle(
            text = item.interval,
            textAppearanceResId = R.style.TextAppearance_Tenet_Paragraph1
        )
        viewBinding.info.isGone = true
        viewBinding.addPlace.isVisible = true
        viewBinding.addPlace.setOnClickListener { onAddPlaceClick(item.location) }
        viewBinding.divider.isGone = true
        viewBinding.events.isGone = true
    }

    /**
     * Changes only the text, keeping the style from the last bind; only the unknown-place bind
     * puts the address in the title.
     */
    fun setAddressToTitle(address: String) {
        viewBinding.title.text = address
    }

    /**
     * Changes only the text; both route binds put the address in the subtitle.
     */
    fun setAddressToSubTitle(address: String) {
        viewBinding.subTitle.text = address
    }

    /**
     * Joins interval and duration with one space and styles only the duration. For example,
     * "09:00–09:40" and "40 min" give "09:00–09:40 40 min", with "40 min" gray and in the regular
     * headline style.
     */
    private fun setTime(interval: String, duration: String): SpannedString = buildSpannedString {
        append(interval)
        append(" ")
        color(ContextCompat.getColor(itemView.context, R.color.gray_90)) {
            inSpans(TextAppearanceSpan(itemView.context, R.style.TextAppearance_Tenet_Headline1_Regular)) {
                append(duration)
            }
        }
    }

    /**
     * The appearance is set before the text, so spans inside the text (such as those from setTime)
     * are layered over the new base style.
     */
    private fun setTitle(text: CharSequence, @StyleRes textAppearanceResId: Int) {
        viewBinding.title.setTextAppearance(textAppearanceResId)
        viewBinding.title.text = text
    }

    private fun setSubTitle(text: CharSequence, @StyleRes textAppearanceResId: Int) {
        viewBinding.subTitle.setTextAppearance(textAppearanceResId)
        viewBinding.subTitle.text = text
    }

    /**
     * Sends one drawing command to the shared map. Deleting the other kind's id first keeps a
     * recycled preview from showing a stale marker beside a new route, or a stale route under a
     * new marker.
     */
    private fun draw(command: Command) {
        viewBinding.mapContainer.let { mapContainer: MapContainer ->
            when (command) {
                is Command.DrawPoint -> {
                    mapContainer.deleteMapObjectById(ROUTE_ID)

                    mapContainer.putMapObject(
                        IconMapObject(
                            MARKER_ID,
                            command.point,
                            command.pin,
                            null,
                            true
                        )
                    )

                    // Centers on the single point at a fixed zoom of 16f, whatever was shown
                    // before.
                    mapContainer.moveCameraToLocation(
                        command.point.latitude,
                        command.point.longitude,
                        16f
                    )
                }
                is Command.DrawRoute -> {
                    mapContainer.deleteMapObjectById(MARKER_ID)

                    mapContainer.putMapObject(
                        RouteMapObject(
                            ROUTE_ID,
                            command.points,
                            command.startPin,
                            command.finishPin,
                            command.foregroundColor
                        )
                    )

                    // Fits the camera to every route point, with MOVE_PADDING as the margin.
                    mapContainer.moveCameraToLocations(
                        command.points,
                        MOVE_PADDING
                    )
                }
            }
        }
    }

    /**
     * Passes the map container's clean call on to the owner; none of the bind methods call it.
     */
    fun clean() {
        viewBinding.mapContainer.clean()
    }

    /**
     * Sealed, so the when in draw must handle both commands and needs no else branch.
     */
    sealed class Command {

        /**
         * foregroundColor is a color resource id, not a resolved color; it is passed to
         * RouteMapObject as it is.
         */
        data class DrawRoute(
            val points: List<MapLocation>,
            val startPin: Bitmap,
            val finishPin: Bitmap,
            @ColorRes
            val foregroundColor: Int,
        ) : Command()

        /**
         * A single location and its pin bitmap, drawn as the only marker.
         */
        data class DrawPoint(val point: MapLocation, val pin: Bitmap) : Command()
    }
}
