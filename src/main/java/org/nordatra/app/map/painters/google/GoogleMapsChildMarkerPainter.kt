/*
 * Draws one child's position on a Google map as a marker, whose icon is a time balloon stacked
 * above the child's pin, plus a polyline through the child's location history. The first onDraw
 * creates the marker. Later calls move it and rebuild the icon only when the time string changes.
 * The polyline is replaced on every call. createPinBitmap may finish the icon later, once the
 * child's photo loads. clean removes both map objects so the next onDraw starts over.
 */
package org.nordatra.app.map.painters.google

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.nordatra.app.activityes.parent.map.ChildPinProvider
import org.nordatra.app.classes.photoUrl
import org.nordatra.app.map.HistoryMapUtils
import org.nordatra.app.map.objects.ChildMarkerObject
import org.nordatra.app.map.painters.AbstractMapObjectPainter
import org.nordatra.app.mapsNew.markers.googlemap.GoogleMapsMarker
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.max

class GoogleMapsChildMarkerPainter : AbstractMapObjectPainter<ChildMarkerObject, GoogleMap>(), KoinComponent {

    private val childrenInteractor: ChildrenInteractor by inject()

    private var polyline: Polyline? = null
    /**
     * Current icon, kept so it can be recycled when a new one replaces it.
     */
    private var bitmap: Bitmap? = null

    internal var marker: GoogleMapsMarker? = null
    /**
     * Time string last drawn into the icon, compared on each draw to decide whether the icon must
     * be rebuilt.
     */
    private var time: String = ""

    override fun onDraw(mapObject: ChildMarkerObject, map: GoogleMap) {
        if (marker == null) {
            bitmap = createPinBitmap(mapObject)
            marker = GoogleMapsMarker()
            marker?.icon(bitmap)
            marker?.zIndex(6.0f)
            marker?.anchor(0.5f, 1.0f)
            marker?.position(LatLng(mapObject.location.latitude, mapObject.location.longitude))
            marker?.addToMap(map)
            time = mapObject.time
        } else {
            // A changed time, e.g. "12:00" then "12:05", recycles the old icon and builds a new
            // one; the same time only moves the marker.
            if (time != mapObject.time) {
                // A photo callback still pending for the old icon sees it recycled and returns
                // without drawing.
                bitmap?.recycle()
                bitmap = createPinBitmap(mapObject)
                marker?.icon(bitmap)
                marker?.position(LatLng(mapObject.location.latitude, mapObject.location.longitude))
                time = mapObject.time
            } else {
                marker?.position(LatLng(mapObject.location.latitude, mapObject.location.longitude))
            }
        }
        // The previous line is removed first so only one history line stays on the map.
        polyline?.remove()
        val polylineOptions = PolylineOptions()
        polylineOptions.zIndex(6.0f)
        polylineOptions.width(10.0f)
        polylineOptions.color(mapObject.color)
        polylineOptions.addAll(mapObject.history.map { LatLng(it.latitude, it.longitude) })
        polyline = map.addPolyline(polylineOptions)
    }

    private fun createPinBitmap(mapObject: ChildMarkerObject): Bitmap {
        val itemChildBalloonWidth = HistoryMapUtils.CHILD_BALLOON_WIDTH
        // An unknown child id falls back to a default Child, so a pin is still drawn.
        val child = childrenInteractor.getChildById(mapObject.childId) ?: Child()
        val pinProvider = ChildPinProvider(child)

        // Photo-less pin, drawn at once when there is no photo and replaced when a photo arrives.
        var childPinBitmap = pinProvider.createChildPinIconBitmap(null)
        val infoBalloonBitmap = pinProvider.createInfoBalloonBitmap(mapObject.time)

        // Wide enough for both balloon and pin; a 300-wide balloon and a 200-wide pin put the pin
        // at x = 50, centred.
        val markerPinIconWidth = max(infoBalloonBitmap.width, itemChildBalloonWidth)
        // Pin, time balloon and padding are stacked vertically, so their heights add up.
        val markerPinIconHeight = HistoryMapUtils.CHILD_BALLOON_HEIGHT +
            HistoryMapUtils.CHILD_TIME_BALLOON_HEIGHT +
            HistoryMapUtils.CHILD_TIME_TEXT_PADDING
        val markerPinIconBitmap = Bitmap.createBitmap(markerPinIconWidth, markerPinIconHeight, Bitmap.Config.ARGB_8888)
        val markerPinIconCanvas = Canvas(markerPinIconBitmap)

        if (mapObject.time.isNotEmpty()) {
            markerPinIconCanvas.drawBitmap(infoBalloonBitmap, 0f, 24f, null)
        }

        // A photo value of "photo" is handled the same as no photo.
        if (child.photo.isNotEmpty() && child.photo != "photo") {
            // The pin is redrawn with the photo once it has loaded
            ImageLoaderWrapper.loadImage(
                child.photoUrl,
                200,
                200
            ) { bitmap: Bitmap? ->
                if (markerPinIconBitmap.isRecycled) return@loadImage
                // Runs after loading and paints into the same bitmap, so the marker icon is set
                // again to show the change.
                childPinBitmap = pinProvider.createChildPinIconBitmap(bitmap)

                childPinBitmap?.let { bmp ->
                    markerPinIconCanvas.drawBitmap(
                        bmp,
                        (markerPinIconWidth - itemChildBalloonWidth) / 2.0f,
                        (HistoryMapUtils.CHILD_TIME_BALLOON_HEIGHT + HistoryMapUtils.CHILD_TIME_TEXT_PADDING).toFloat(),
                        null,
                    )
                    marker?.icon(markerPinIconBitmap)
                }
            }
        } else {
            // No photo to wait for, so the default pin is drawn straight away.
            childPinBitmap?.let { bmp ->
                markerPinIconCanvas.drawBitmap(
                    bmp,
                    (markerPinIconWidth - itemChildBalloonWidth) / 2.0f,
                    (HistoryMapUtils.CHILD_TIME_BALLOON_HEIGHT + HistoryMapUtils.CHILD_TIME_TEXT_PADDING).toFloat(),
                    null,
                )
            }
        }

        return markerPinIconBitmap
    }

    override fun clean() {
        marker?.remove()
        // Clearing the marker makes the next onDraw create a new marker and icon.
        marker = null
        polyline?.remove()
        polyline = null
    }
}
