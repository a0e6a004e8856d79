/*
 * Draws a circular zone, always centered in this view, over a map: a translucent fill and outline,
 * an icon at the center, a pre-rendered text bubble just above the center, and an optional drag
 * handle on the rim. `state` selects the paints, icon and bubble. `setAddress`,
 * `showOverlapError`, `setErrorSameState` and `clearError` move between the four states.
 * `setMapContainer` must run first, or `showZone` returns early and dragging cannot resize. It
 * hooks camera move and idle listeners that turn the pixel radius into `radiusInMeters` and report
 * it, with the camera target, to the change listener.
 */
package org.nordatra.places.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.NinePatchDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.map.view.MapContainer
import org.nordatra.places.R
import unnamed.ColorResolver
import unnamed.DimensionUtils
import unnamed.GeoPoint
import unnamed.NotificationSoundType
import kotlin.math.log2
import kotlin.math.sqrt

class ZoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Chooses the purple paints in `onDraw`. The icon variant is read from this flag only when
     * `updatePlaceIcon` runs, in `init` and `setPlaceType`.
     */
    var magical: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Set by `showZone`, by dragging and by both map listeners. The drag and listener paths never
     * store less than 80.
     */
    var radiusInMeters: Int = 0
        private set
    /**
     * Circle radius in view pixels. It also fixes where the drag handle sits.
     */
    private var radiusInPixels: Int = 0
    private var address: String? = null
    /**
     * Name shown in the current same-place error. `setErrorSameState` compares against it, and
     * other state changes reset it to null.
     */
    private var sameErrorName: String? = null

    /**
     * `loadingBitmap` and `overlapErrorBitmap` are built once in `init`. `addressBitmap` and
     * `sameErrorBitmap` are rebuilt whenever their text changes.
     */
    private var loadingBitmap: Bitmap? = null
    private var addressBitmap: Bitmap? = null
    private var sameErrorBitmap: Bitmap? = null
    private var overlapErrorBitmap: Bitmap? = null
    private var placeIcon: Bitmap? = null
    private var dragPointBitmap: Bitmap? = null

    private var state = ZoneState.LOADING
    private var placeType = NotificationSoundType.DEFAULT

    /**
     * Alpha 179 of 255 is about 70% opacity. The fill paints below use 77, about 30%.
     */
    private val errorStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_r_500)
        alpha = 179
        strokeWidth = DimensionUtils.dp(2).toFloat()
        style = Paint.Style.STROKE
    }
    private val errorFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_r_500)
        alpha = 77
    }
    private val normalStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_b_500)
        strokeWidth = DimensionUtils.dp(2).toFloat()
        alpha = 179
        style = Paint.Style.STROKE
    }
    private val normalFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_b_500)
        alpha = 77
    }
    private val magicalStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_p_500)
        strokeWidth = DimensionUtils.dp(2).toFloat()
        alpha = 102 // 40%
        style = Paint.Style.STROKE
    }
    private val magicalFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(org.nordatra.tenetds.R.color.saturate_p_500)
        alpha = 38 // 15%
    }
    /**
     * Replaces the place icon at the center in both error states.
     */
    private val errorIcon =
        ColorResolver.getDrawable(
            context,
            R.drawable.drawable_place_error
        )?.toBitmap()

    /**
     * Limits for a drag-resized radius. With a 1080 px wide view they are 540 and 135 px. Before
     * measuring, both are 0.
     */
    private val maxRadius: Int
        get() = measuredWidth / 2
    private val minRadius: Int
        get() = measuredWidth / 8
    /**
     * Copies text size and typeface from a throwaway text view styled with the text appearance, so
     * bubble text matches it. The first use is in `init`, through `createTextBubble`.
     */
    private val normalTextPaint by lazy {
        val view: TextView = AppCompatTextView(context)
        view.setTextAppearance(org.nordatra.tenetds.R.style.TextAppearance_Tenet_Paragraph3)
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getColor(org.nordatra.tenetds.R.color.deep_999)
            textSize = view.textSize
            typeface = view.typeface
        }
    }
    private val errorTextPaint by lazy {
        val view: TextView = AppCompatTextView(context)
        view.setTextAppearance(org.nordatra.tenetds.R.style.TextAppearance_Tenet_Paragraph3)
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getColor(org.nordatra.tenetds.R.color.unique_white_transparent_0)
            textSize = view.textSize
            typeface = view.typeface
        }
    }

    /**
     * Receives the camera target and the radius in meters after each radius change.
     */
    private var changeListener: ((GeoPoint, Int) -> Unit)? = null
    private var mapContainer: MapContainer? = null

    /**
     * Set in `onMeasure`. The zone is always drawn around the view center, and the camera target
     * is what gets reported as its location.
     */
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var isDragging = false
    private val textBounds = Rect()
    /**
     * Bounds of the drag handle as last drawn. It stays an empty rect if no handle is ever drawn,
     * so `contains` in `onTouchEvent` fails and dragging never starts.
     */
    private var hitRect = Rect()

    init {

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ZoneView,
            defStyleAttr,
            0
        )

        // Must be read before `updatePlaceIcon` below, which picks its drawable from this flag.
        magical = a.getBoolean(R.styleable.ZoneView_magic, false)

        loadLoadingBubble()
        loadOverlapErrorBubble()
        updatePlaceIcon()
        // Handle is shown unless the attribute turns it off.
        updateDragPoint(a.getBoolean(R.styleable.ZoneView_draggable, true))

        a.recycle()
    }

    /**
     * A null bitmap hides the handle and, through `hitRect`, disables drag resizing.
     */
    private fun updateDragPoint(draggable: Boolean) {
        val bitmap = ColorResolver.getDrawable(
            context,
            R.drawable.drawable_radius_drug_point
        )?.toBitmap()
        dragPointBitmap =
            if (draggable) {
                bitmap
            } else {
                null
            }
    }

    private fun loadOverlapErrorBubble() {
        overlapErrorBitmap = createTextBubble(context.getString(R.string.places_add_place_overlap_error), true)
    }

    private fun loadLoadingBubble() {
        loadingBitmap = createTextBubble(context.getString(R.string.places_resolve_address), false)
    }

    /**
     * Sizes the bubble from the measured text. Width is text width plus `BUBBLE_EXTRA_WIDTH`.
     * Height is the larger of text height and `MIN_TEXT_HEIGHT`, plus `BUBBLE_VERTICAL_PADDING`.
     * For example, if `dp(1)` is 2 px, 100 px of text 20 px tall gives 100+8+64 = 172 px by 32+72
     * = 104 px.
     */
    private fun createTextBubble(text: String, isError: Boolean): Bitmap {
        // `textBounds` is shared by every call, so it is cleared before measuring.
        textBounds.setEmpty()
        val paint = if (isError) errorTextPaint else normalTextPaint
        paint.getTextBounds(text, 0, text.length, textBounds)
        val width = textBounds.width() + BUBBLE_EXTRA_WIDTH
        val height = kotlin.math.max(MIN_TEXT_HEIGHT, textBounds.height()) + BUBBLE_VERTICAL_PADDING

        // The resource must be a nine-patch, or the cast throws. Setting bounds to the computed
        // size stretches it before rasterizing.
        return (ColorResolver.getDrawable(
            context,
            R.drawable.drawable_bubble
        ) as NinePatchDrawable).run {
            bounds = Rect(0, 0, width, height)
            // `SRC_ATOP` tints only the drawable's opaque pixels, keeping the bubble shape: red
            // for errors, `deep_001` otherwise.
            colorFilter = PorterDuffColorFilter(
                context.getColor(
                    if (isError) org.nordatra.tenetds.R.color.saturate_r_500 else org.nordatra.tenetds.R.color.deep_001
                ),
                PorterDuff.Mode.SRC_ATOP
            )

            toBitmap(width, height).also { bitmap ->
                val canvas = Canvas(bitmap)
                canvas.save()
                // Text starts `TEXT_PADDING_START` from the left, with its baseline at height/2.3.
                // For a 104 px bubble that is about 45 px down.
                canvas.drawText(text, TEXT_PADDING_START.toFloat(), height / 2.3f, paint)
                canvas.restore()
            }
        }
    }

    private fun updatePlaceIcon() {
        val drawable = if (magical) R.drawable.drawable_frequently_visited_place else R.drawable.drawable_place
        placeIcon = placeType.contextDrawable(
            context,
            drawable,
            2
        )?.toBitmap()
    }

    /**
     * Leaves `address` untouched, so `clearError` can return to the address bubble.
     */
    fun showOverlapError() {
        if (state != ZoneState.ERROR_OVERLAP) {
            state = ZoneState.ERROR_OVERLAP
            sameErrorName = null
            invalidate()
        }
    }

    /**
     * Does nothing outside the two error states. It goes back to `ADDRESS` only if an address is
     * held.
     */
    fun clearError() {
        if (state == ZoneState.ERROR_OVERLAP || state == ZoneState.ERROR_SAME) {
            state = if (address == null) ZoneState.LOADING else ZoneState.ADDRESS
            sameErrorName = null
            invalidate()
        }
    }

    /**
     * Does nothing, and leaves visibility unchanged, if no container is set or any conversion or
     * zoom lookup returns null.
     */
    fun showZone(location: GeoPoint, radiusInMeters: Int) {
        val container = mapContainer ?: return
        val radiusToPixels = container.getPixelsForMeters(radiusInMeters)?.toFloat() ?: return
        // Extra zoom is log2 of width / 6 / radius px, and at least 2 levels. A 1080 px container
        // with a 30 px radius gets about +2.6; a radius of 45 px or more gets +2.
        val zoomCorrection = log2(container.width / 6f / radiusToPixels).coerceAtLeast(2f)
        val zoom = container.zoomLevel?.toFloat() ?: return
        container.moveCamera(location.latitude, location.longitude, zoom + zoomCorrection)

        // Measured again after `moveCamera`. The drawn radius then uses the conversion as read
        // after the move, not `radiusToPixels`.
        val zoomedRadiusPx = container.getPixelsForMeters(radiusInMeters)?.toFloat() ?: return

        visibility = View.VISIBLE
        this.radiusInMeters = radiusInMeters
        radiusInPixels = zoomedRadiusPx.toInt()
        invalidate()
    }

    /**
     * Every state draws the fill and then the stroke, so the outline lies on top. Icons are
     * centered on the zone center. Bubbles are placed with their bottom edge on the center line,
     * so they sit just above it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (state) {
            ZoneState.LOADING -> {
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), if (magical) magicalFillPaint else normalFillPaint)
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), if (magical) magicalStrokePaint else normalStrokePaint)
                placeIcon?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height / 2, null)
                }
                loadingBitmap?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height, null)
                }
            }

            ZoneState.ADDRESS -> {
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), if (magical) magicalFillPaint else normalFillPaint)
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), if (magical) magicalStrokePaint else normalStrokePaint)
                placeIcon?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height / 2, null)
                }
                addressBitmap?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height, null)
                }
            }

            ZoneState.ERROR_OVERLAP -> {
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), errorFillPaint)
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), errorStrokePaint)
                errorIcon?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height / 2, null)
                }
                overlapErrorBitmap?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height, null)
                }
            }

            ZoneState.ERROR_SAME -> {
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), errorFillPaint)
                canvas.drawCircle(centerX, centerY, radiusInPixels.toFloat(), errorStrokePaint)
                errorIcon?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height / 2, null)
                }
                sameErrorBitmap?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2, centerY - it.height, null)
                }
            }
        }

        // `d` is r/√2, so (`centerX`+d, `centerY`+d) is the point on the circle at 45° toward the
        // lower right. For r = 200, d ≈ 141.4. `hitRect` is refreshed on every draw, so touches
        // always test the handle as currently shown.
        dragPointBitmap?.let {
            val d = sqrt((radiusInPixels.toFloat() * radiusInPixels) / 2f)
            hitRect.set(
                (centerX + d - it.width / 2).toInt(),
                (centerY + d - it.height / 2).toInt(),
                (centerX + d + it.width / 2).toInt(),
                (centerY + d + it.height / 2).toInt()
            )
            canvas.drawBitmap(it, hitRect.left.toFloat(), hitRect.top.toFloat(), null)
        }
    }

    /**
     * The center follows every remeasure, so the zone stays centered after size changes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        centerX = measuredWidth / 2f
        centerY = measuredHeight / 2f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // `ACTION_DOWN` starts a drag only inside the handle's rect and consumes the event. Other
        // touches fall through to `View`.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (hitRect.contains(event.x.toInt(), event.y.toInt())) {
                    isDragging = true
                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Длина перпендикуляра дает нам радиус зоны для обоих осей событий
                if (isDragging) {
                    // This is |dx+dy|/√2, the offset projected onto the 45° diagonal. Offsets
                    // (141.4, 141.4) give 200, and (150, 50) give about 141.4. Squaring means a
                    // drag toward the upper left gives the same radius as its mirror.
                    val newRadius = sqrt(
                        2f * (((event.x - centerX + event.y - centerY) / 2f).let {
                            it * it
                        })
                    )

                    // Both bounds are strict. A radius outside them is ignored, but the move is
                    // still consumed.
                    if (newRadius > minRadius && newRadius < maxRadius) {
                        // The value from `getZoomForDistance` is stored as the radius in meters.
                        // Below 80, the pixel radius snaps to what 80 meters measures on the map
                        // instead of following the finger.
                        val zoom = mapContainer?.getZoomForDistance(newRadius)?.toFloat() ?: return true

                        val cameraPos = mapContainer?.cameraPosition ?: return true
                        if (zoom < 80f) {
                            radiusInPixels = mapContainer
                                ?.getPixelsForMeters(80)
                                ?.toFloat()
                                ?.toInt()
                                ?: return true
                            radiusInMeters = 80
                            changeListener?.invoke(cameraPos.target, radiusInMeters)
                        } else {
                            radiusInPixels = newRadius.toInt()
                            radiusInMeters = zoom.toInt()
                            changeListener?.invoke(cameraPos.target, radiusInMeters)
                        }

                        invalidate()
                    }

                    true
                } else {
                    super.onTouchEvent(event)
                }
            }

            else -> {
                // Any other action, including up and cancel, ends the drag.
                isDragging = false
                return super.onTouchEvent(event)
            }
        }
    }

    /**
     * Repeating the current value is a no-op. In an error state the state is kept, but the bubble
     * is still rebuilt so `clearError` shows the new address. A null address shows the loading
     * bubble and leaves the old `addressBitmap` unused.
     */
    fun setAddress(address: String?) {
        if (address != this.address) {
            this.address = address
            if (address != null) {
                if (state != ZoneState.ERROR_OVERLAP && state != ZoneState.ERROR_SAME) {
                    state = ZoneState.ADDRESS
                    sameErrorName = null
                }
                addressBitmap = createTextBubble(address, false)
            } else {
                if (state != ZoneState.ERROR_OVERLAP && state != ZoneState.ERROR_SAME) {
                    state = ZoneState.LOADING
                    sameErrorName = null
                }
            }
            invalidate()
        }
    }

    /**
     * Acts only when the state is not `ERROR_SAME` and the name differs from the stored one. After
     * `showOverlapError` or `clearError` the stored name is null, so any name passes. The name is
     * formatted into the error string.
     */
    fun setErrorSameState(name: String) {
        if (state != ZoneState.ERROR_SAME && name != sameErrorName) {
            state = ZoneState.ERROR_SAME
            sameErrorName = name
            sameErrorBitmap = createTextBubble(context.getString(R.string.places_add_place_same_error, name), true)
            invalidate()
        }
    }

    fun setMapContainer(mapContainer: MapContainer) {
        this.mapContainer = mapContainer
        // Shared by both listeners below. It holds the last camera zoom at which the circle fit
        // within `maxRadius`.
        var lastZoom: Float? = null

        // The pixel radius stays fixed while the map moves, so each move only recomputes its meter
        // value. Below 80, the circle is resized to 80 meters on the map instead.
        mapContainer.setOnMoveListener { cameraPos ->

            val zoom = mapContainer.getZoomForDistance(radiusInPixels.toFloat())?.toFloat()
            if (zoom != null) {
                val radius = if (zoom < 80f) {
                    mapContainer
                        .getPixelsForMeters(80)
                        ?.toFloat()
                        ?.toInt()
                        ?.let {
                            radiusInPixels = it
                            invalidate()
                        }
                    80
                } else {
                    zoom.toInt()
                }

                radiusInMeters = radius
                changeListener?.invoke(cameraPos.target, radius)
            }

            // Recorded only while the circle fits, so the idle listener can return to a zoom where
            // it did.
            if (radiusInPixels <= maxRadius) {
                lastZoom = cameraPos.zoom
            }
        }

        // Runs only if the circle grew past half the view width. For a 1080 px view, a 600 px
        // radius is cut to 540, then meters are recomputed with a floor of 80 and reported.
        mapContainer.setOnIdleListener { cameraPos ->

            if (radiusInPixels > maxRadius) {
                // Если радиус стал больше максимального, то ставим максимальный радиус и возвращаем камеру
                // на прежний зум
                radiusInPixels = maxRadius
                invalidate()
                mapContainer.getZoomForDistance(radiusInPixels.toFloat())?.toFloat()?.let { meters ->
                    radiusInMeters = meters.toInt().coerceAtLeast(80)
                    changeListener?.invoke(cameraPos.target, radiusInMeters)
                }
                // With no remembered zoom only the radius is clamped. The camera is moved
                // back only when it is zoomed in past lastZoom.
                lastZoom?.let { zoom ->
                    if (cameraPos.zoom > zoom) {
                        mapContainer.moveCamera(cameraPos.target.latitude, cameraPos.target.longitude, zoom)
                    }
                }
            }
        }
    }

    /**
     * Holds one listener. A new call replaces the previous one.
     */
    fun setOnChangeListener(listener: ((GeoPoint, Int) -> Unit)) {
        changeListener = listener
    }

    /**
     * The icon is rebuilt only when the type actually changes.
     */
    fun setPlaceType(placeType: NotificationSoundType) {
        if (placeType != this.placeType) {
            this.placeType = placeType
            updatePlaceIcon()
            invalidate()
        }
    }

    /**
     * `LOADING` and `ADDRESS` use the blue or purple paints and the place icon. Both error states
     * use red paints and `errorIcon`.
     */
    enum class ZoneState {
        LOADING,
        ADDRESS,
        ERROR_OVERLAP,
        ERROR_SAME,
    }

    /**
     * Pixel sizes are computed once, when the class is first used.
     */
    companion object {
        private val TEXT_PADDING_START = DimensionUtils.dp(16)
        /**
         * 12 dp plus 24 dp of vertical room around the text.
         */
        private val BUBBLE_VERTICAL_PADDING = DimensionUtils.dp(12 + 24)
        /**
         * Start padding on both sides plus 4 dp.
         */
        private val BUBBLE_EXTRA_WIDTH = DimensionUtils.dp(4) + 2 * TEXT_PADDING_START
        private val MIN_TEXT_HEIGHT = DimensionUtils.dp(16)
    }
}
