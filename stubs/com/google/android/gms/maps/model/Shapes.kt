// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// the shapes put on a map, kept with their options; nothing is drawn.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptor(bitmap)

    @JvmStatic
    fun defaultMarker(): BitmapDescriptor = BitmapDescriptor(null)
}

open class PatternItem internal constructor()
class Dash(@JvmField val length: Float) : PatternItem()
class Gap(@JvmField val length: Float) : PatternItem()

class MarkerOptions {
    var position: LatLng? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set
    var zIndex = 0f; private set
    var isVisible = true; private set
    var alpha = 1f; private set

    fun position(value: LatLng) = apply { position = value }
    fun icon(value: BitmapDescriptor?) = apply { icon = value }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun zIndex(value: Float) = apply { zIndex = value }
    fun visible(value: Boolean) = apply { isVisible = value }
    fun alpha(value: Float) = apply { alpha = value }
}

class Marker internal constructor(options: MarkerOptions, private val onRemove: (Marker) -> Unit) {
    var position: LatLng = options.position ?: LatLng(0.0, 0.0)
    var icon: BitmapDescriptor? = options.icon
        private set
    var zIndex: Float = options.zIndex
    var isVisible: Boolean = options.isVisible
    var alpha: Float = options.alpha
    var tag: Any? = null
    var anchorU = options.anchorU; private set
    var anchorV = options.anchorV; private set

    fun setIcon(value: BitmapDescriptor?) { icon = value }
    fun setAnchor(u: Float, v: Float) { anchorU = u; anchorV = v }
    fun remove() = onRemove(this)
}

class CircleOptions {
    var center: LatLng? = null; private set
    var radius = 0.0; private set
    var fillColor = 0; private set
    var strokeColor = 0xFF000000.toInt(); private set
    var strokeWidth = 10f; private set
    var zIndex = 0f; private set
    var isVisible = true; private set
    var isClickable = false; private set

    fun center(value: LatLng) = apply { center = value }
    fun radius(value: Double) = apply { radius = value }
    fun fillColor(value: Int) = apply { fillColor = value }
    fun strokeColor(value: Int) = apply { strokeColor = value }
    fun strokeWidth(value: Float) = apply { strokeWidth = value }
    fun zIndex(value: Float) = apply { zIndex = value }
    fun visible(value: Boolean) = apply { isVisible = value }
    fun clickable(value: Boolean) = apply { isClickable = value }
}

class Circle internal constructor(options: CircleOptions, private val onRemove: (Circle) -> Unit) {
    var center: LatLng = options.center ?: LatLng(0.0, 0.0)
    var radius: Double = options.radius
    var fillColor: Int = options.fillColor
    var strokeColor: Int = options.strokeColor
    var strokeWidth: Float = options.strokeWidth
    var zIndex: Float = options.zIndex
    var isVisible: Boolean = options.isVisible
    var isClickable: Boolean = options.isClickable
    var tag: Any? = null

    fun remove() = onRemove(this)
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f; private set
    var color = 0xFF000000.toInt(); private set
    var zIndex = 0f; private set
    var isVisible = true; private set
    var isClickable = false; private set
    var pattern: List<PatternItem>? = null; private set

    fun addAll(values: Iterable<LatLng>) = apply { points += values }
    fun width(value: Float) = apply { width = value }
    fun color(value: Int) = apply { color = value }
    fun zIndex(value: Float) = apply { zIndex = value }
    fun visible(value: Boolean) = apply { isVisible = value }
    fun clickable(value: Boolean) = apply { isClickable = value }
    fun pattern(value: List<PatternItem>?) = apply { pattern = value }
}

class Polyline internal constructor(options: PolylineOptions, private val onRemove: (Polyline) -> Unit) {
    var points: List<LatLng> = options.points.toList()
    var width: Float = options.width
    var color: Int = options.color
    var zIndex: Float = options.zIndex
    var isVisible: Boolean = options.isVisible
    var isClickable: Boolean = options.isClickable
    var pattern: List<PatternItem>? = options.pattern
    var spans: List<StyleSpan> = emptyList()
    var tag: Any? = null

    fun remove() = onRemove(this)
}

class Tile(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray?)

fun interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField
        val NO_TILE = Tile(-1, -1, null)
    }
}

class TileOverlayOptions {
    var tileProvider: TileProvider? = null; private set
    var zIndex = 0f; private set
    var isVisible = true; private set
    var transparency = 0f; private set

    fun tileProvider(value: TileProvider) = apply { tileProvider = value }
    fun zIndex(value: Float) = apply { zIndex = value }
    fun visible(value: Boolean) = apply { isVisible = value }
    fun transparency(value: Float) = apply { transparency = value }
}

class TileOverlay internal constructor(options: TileOverlayOptions, private val onRemove: (TileOverlay) -> Unit) {
    val tileProvider: TileProvider? = options.tileProvider
    var isVisible: Boolean = options.isVisible

    fun clearTileCache() {}
    fun remove() = onRemove(this)
}

/** A coloured stretch of a polyline. */
class StyleSpan(@JvmField val color: Int)
