/*
 * Turns camera and user-location updates into a stream of partner pin map objects, each drawn into
 * a bitmap and cached by group id. moveCamera and updateLocation put their latest values into
 * single-slot shared flows, and observeItems combines them. For each new triple it either re-lists
 * groups already shown, flagged false, or queries the interactor and emits each newly rendered
 * pin. No items are emitted until both moveCamera and updateLocation have been called at least
 * once. The bitmap cache and the shown-groups map outlive each query, so later emissions reuse
 * earlier renders.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.yield
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.partners.R as PartnersR
import org.nordatra.tenetds.R

internal class PartnersManager(
    private val partnersInteractor: PartnersInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val paintProvider: TextPaintProvider,
) : LocationTracker {

    /**
     * Replay of one with DROP_OLDEST keeps only the latest camera state, so emit never suspends.
     */
    private val cameraFlow =
        MutableSharedFlow<Pair<CameraPosition, GeoPoint>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val locationFlow =
        MutableSharedFlow<GeoPoint>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val bitmapCache = mutableMapOf<String, Bitmap>()
    private val pinBackground = lazy {
        resourcesProvider
            .getDrawable(PartnersR.drawable.drawable_pin_partner_background)
            ?.toBitmap()
    }
    private val pinForeground = lazy {
        resourcesProvider
            .getDrawable(PartnersR.drawable.drawable_pin_partner_foreground)
            ?.toBitmap()
    }
    private val textPaint = lazy {
        paintProvider.createTextPaint(R.style.TextAppearance_Tenet_Headline2)
            .apply { color = resourcesProvider.getColor(R.color.primary_500) }
    }

    /**
     * Results are cached per id, including the empty placeholder, but a failed logo load is not
     * cached and is retried on the next call.
     */
    private suspend fun getBitmap(point: PartnerGroup): Bitmap? {
        val exists = bitmapCache[point.id]
        if (exists != null) return exists
        // Without a background drawable there is nothing to draw on, so the 1×1 placeholder is
        // cached for this id and returned.
        val foreground = getPinBackground() ?: return getEmptyBitmap().apply {
            bitmapCache[point.id] = this
        }
        // The pin bitmap takes the background's size, so the count text and the logo are placed
        // relative to it.
        val bitmap = Bitmap.createBitmap(foreground.width, foreground.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(
            foreground, 0f, 0f, null
        )
        // A group shows its size, a single partner shows its logo inside the pin
        if (point.partners.size != 1) {
            // The baseline sits at the centre minus half of (descent + ascent). With height 100,
            // ascent -20 and descent 6 it is 50 + 7 = 57, which centres the glyphs vertically.
            canvas.drawText(
                point.partners.size.toString(),
                canvas.width / 2f,
                (canvas.height / 2f) - (getTextPaint().descent() + getTextPaint().ascent()) / 2f,
                getTextPaint()
            )
        } else {
            // Bridges the callback-based loader into this coroutine; the callback must fire
            // exactly once, because resuming twice throws.
            val icon = suspendCoroutine<Bitmap?> { continuation ->
                loadBitmap(point.partners.first().logo) { result ->
                    continuation.resume(result)
                }
            } ?: return null
            // The logo is scaled to a 24dp square and offset by 8dp on both axes.
            val cutIcon = Bitmap.createScaledBitmap(icon, getPinSize(), getPinSize(), true)
            canvas.drawBitmap(
                cutIcon,
                getPinRadius(),
                getPinRadius(),
                Paint().apply {
                    // SRC_ATOP paints the logo only where the background is already opaque, which
                    // clips it to the pin shape.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                }
            )
        }
        // The foreground layer is optional and is drawn last, over the text or the logo.
        getPinForeground()?.let {
            canvas.drawBitmap(
                it,
                0f,
                0f,
                null
            )
        }

        bitmapCache[point.id] = bitmap
        return bitmap
    }

    override suspend fun moveCamera(cameraPos: CameraPosition, topLeftLocation: GeoPoint) {
        // Only the latest camera and top-left pair matter, because observeItems reacts to the
        // newest combined value.
        cameraFlow.emit(cameraPos to topLeftLocation)
    }

    override suspend fun updateLocation(location: GeoPoint) {
        locationFlow.emit(location)
    }

    private fun getPinRadius(): Float {
        return pinRadius.value
    }

    override fun observeItems(): Flow<List<PartnersPointMapObject>> {
        // Groups shown so far, listed as inactive items while the zoom is not enough
        val shownGroups = mutableMapOf<String, PartnerGroup>()
        // combine emits only after both flows hold a value, then on every change of either one.
        return combine(
            cameraFlow, locationFlow
        ) { pair, location -> Triple(pair.first, pair.second, location) }
            .distinctUntilChanged()
            .flatMapLatest { (cameraPos, topLeftLocation, point) ->
                val isZoomEnough = partnersInteractor.isZoomEnough(cameraPos)
                // Previously shown groups are re-listed with their cached bitmap, or the 1×1
                // placeholder if none was cached.
                val list = shownGroups.map {
                    PartnersPointMapObject(
                        it.value.id,
                        bitmapCache[it.key] ?: getEmptyBitmap(),
                        it.value.location,
                        it.value.partners,
                        false
                    )
                }
                // When the zoom is too low, the interactor is not queried and only stale groups
                // are shown.
                if (!isZoomEnough) return@flatMapLatest flowOf(list)
                val partners =
                    partnersInteractor.getPoints(cameraPos, topLeftLocation, point)
                // flatMapLatest cancels this rendering flow when a new camera or location arrives,
                // and yield gives it a cancellation point between partners.
                flow {
                    partners.forEach { partner ->
                        yield()
                        val bitmap = getBitmap(partner)
                        if (bitmap != null) {
                            // Each rendered partner is emitted as its own one-item list, not as an
                            // accumulated list.
                            emit(
                                listOf(
                                    PartnersPointMapObject(
                                        partner.id,
                                        bitmap,
                                        partner.location,
                                        partner.partners,
                                        true
                                    )
                                )
                            )
                        }
                        // The group is remembered even when its bitmap failed, so it reappears in
                        // later inactive lists.
                        shownGroups[partner.id] = partner
                    }
                }
            }
            .flowOn(Dispatchers.IO)
    }

    private fun getPinSize(): Int {
        return pinSize.value
    }

    private fun getEmptyBitmap(): Bitmap {
        return emptyBitmap.value
    }

    private fun getPinBackground(): Bitmap? {
        return pinBackground.value
    }

    private fun getPinForeground(): Bitmap? {
        return pinForeground.value
    }


    private fun getTextPaint(): Paint {
        return textPaint.value
    }

    companion object {

        private const val ICON_PADDING = 8
        private val pinRadius = lazy { dpToPx(ICON_PADDING).toFloat() }
        private val pinSize = lazy { dpToPx(24) }
        /**
         * Shared 1×1 placeholder used when a pin cannot be drawn.
         */
        private val emptyBitmap = lazy {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
    }
}
