/*
 * Shows a promotional image marker on the map from PinguinatorInteractor settings, tracks when it
 * is seen and tapped, and opens a web bottom sheet on tap. showPingo posts onPingoReady, which
 * stores the settings and draws the marker only above zoom 14.8. updatePromoBitmap loads the image
 * asynchronously and adds an IconMapObject under one fixed id. addMarker must run first to fix a
 * fallback location, or nothing is drawn until promoPoint exists. Visibility lives in promoPoint's
 * isVisible flag, and a SharedPreferences key keeps the seen event from repeating.
 */
package unnamed

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.service.pinguinator.Penguin as PenguinSettings
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.app.utils.ImageLoaderWrapper as ImageLoader
import org.nordatra.map.view.MapContainer
import org.nordatra.network.ApiParamsProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PingoPromoPresenter : KoinComponent {

    /**
     * Supplies the query parameters that buildUrlWithParams appends to every opened URL.
     */
    private val urlParams: ApiParamsProvider by inject()

    private val analytics: AnalyticsTracker by inject()
    private val preferences: SharedPreferences by inject()
    private val promoSettings: PinguinatorInteractor by inject()
    private val bottomSheetRouter: NavigationRouter by inject()

    // state
    private var promoPoint: IconMapObject? = null
    /**
     * Holds the settings from the last showPingo; onPingoTapped and updatePromoBitmap do nothing
     * while it is null.
     */
    private var pingo: PenguinSettings? = null
    /**
     * The map coordinate fixed once by addMarker; it serves as the marker position only while
     * promoPoint has no location of its own.
     */
    private var markerLocation: GeoPoint? = null
    /**
     * Only trackSeenOnMap reads this: when true, no seen event is sent, but the marker itself is
     * not hidden.
     */
    private var hidden: Boolean = false

    /**
     * The last action saved under the preferences key; it is empty after setHidden(false) or when
     * nothing is stored.
     */
    private val lastAction: String?
        get() = preferences.getString(LAST_ACTION_SEND_PINGUINATOR, "")

    fun setHidden(hidden: Boolean) {
        // Clearing the stored action lets the seen event fire again on the next trackSeenOnMap.
        if (!hidden) preferences.edit().putString(LAST_ACTION_SEND_PINGUINATOR, "").apply()
        this.hidden = hidden
    }

    fun addMarker(mapContainer: MapContainer) {
        // Runs only once, so later calls keep the first location even if the map has since changed
        // size.
        if (markerLocation != null) return
        val pos = computeMarkerPosition(mapContainer)
        markerLocation = mapContainer.fromScreenPoint(pos.x, pos.y)
    }

    fun showPingo(pingo: PenguinSettings, mapContainer: MapContainer) {
        // Deferred through the container's post, so onPingoReady runs later rather than inside
        // this call.
        mapContainer.post { onPingoReady(pingo, mapContainer) }
    }

    /** Runs the pingo's action and tracks the click while the promo point is visible. */
    fun onPingoTapped() {
        val point = promoPoint
        // Taps are ignored unless a promo point exists and is visible; a null point does not
        // compare equal to true.
        if (point?.isVisible != true) return
        val pingo = this.pingo ?: return
        val action = pingo.action

        // runSafely logs any failure in opening the sheet or in tracking. If opening throws, the
        // click event is not tracked.
        runSafely {
            when (action.type) {
                // A missing or null url skips opening, but the click is still tracked. A
                // non-String value throws ClassCastException, which runSafely catches.
                ACTION_WEB -> (action.arg[ARG_URL] as String?)?.let {
                    this.openBottomSheet(it)
                }
                ACTION_WEB_POPUP -> (action.arg[ARG_URL] as String?)?.let {
                    this.openPopupSheet(it)
                }
                else -> {}
            }
            analytics.track(
                AnalyticsEvent.Map(
                    EVENT_SEND_PENGUINATOR_CLICKED,
                    mapOf(PARAM_TYPE to pingo.type.toString()),
                    true,
                    true,
                )
            )
        }
    }

    fun hidePromo(mapContainer: MapContainer) {
        // copy keeps the location and icon and changes only the visibility flag.
        promoPoint = promoPoint?.copy(isVisible = false)
        updatePromoBitmap(mapContainer)
    }

    fun updateForZoom(mapContainer: MapContainer) {
        // Switches visibility at the isZoomedIn threshold: for example, zoom 15 shows the promo
        // and 14.8 hides it.
        if (isZoomedIn(mapContainer)) showPromo(mapContainer) else hidePromo(mapContainer)
    }

    // region private helpers

    private fun onPingoReady(pingo: PenguinSettings, mapContainer: MapContainer) {
        // The settings are stored before tracking, so trackSeenOnMap and updatePromoBitmap both
        // see them.
        this.pingo = pingo
        trackSeenOnMap(pingo)
        if (isZoomedIn(mapContainer)) updatePromoBitmap(mapContainer)
        if (isZoomedIn(mapContainer)) updatePromoBitmap(mapContainer)
    }

    private fun trackSeenOnMap(penguin: PenguinSettings?) {
        // The argument takes priority over the stored settings; when both are null, nothing is
        // tracked.
        val current = penguin ?: pingo ?: return
        // Fires at most once until setHidden(false) resets the stored action, and only for enabled
        // 1 while not hidden.
        if (!hidden && current.enabled == 1 && lastAction != EVENT_SEND_PENGUINATOR_SEEN) {
            analytics.track(
                AnalyticsEvent.Map(
                    EVENT_SEND_PENGUINATOR_SEEN,
                    mapOf(PARAM_TYPE to current.type.toString()),
                    true,
                    true,
                )
            )
            // Persisting the event name blocks repeats, even in new presenter instances, until
            // setHidden(false) clears it.
            preferences.edit().putString(LAST_ACTION_SEND_PINGUINATOR, EVENT_SEND_PENGUINATOR_SEEN).apply()
        }
    }

    fun showPromo(mapContainer: MapContainer) {
        // When the interactor reports the feature disabled, visibility and bitmap stay as they
        // are.
        if (!promoSettings.isPinguinatorEnabled()) return
        promoPoint = promoPoint?.copy(isVisible = true)
        updatePromoBitmap(mapContainer)
    }

    private fun buildUrlWithParams(url: String): String {
        // Appends every provider parameter and renames the two known keys; for example, u=abc
        // becomes token=abc, and other keys pass through unchanged.
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in urlParams.getParams()) {
            builder.appendQueryParameter(
                when (key) {
                    URL_PARAM_TOKEN -> PARAM_TOKEN
                    URL_PARAM_APP_VERSION -> PARAM_APP_VERSION
                    else -> key
                },
                value,
            )
        }
        return builder.build().toString()
    }

    private fun updatePromoBitmap(mapContainer: MapContainer) {
        val pingo = pingo ?: return
        // The image loads asynchronously, so the callback reads promoPoint and markerLocation when
        // the image arrives, not when this is called.
        loadPingoIcon(pingo) { image ->
            val location = promoPoint?.location ?: markerLocation ?: return@loadPingoIcon
            // A newly created point starts visible, while an existing one keeps its flag.
            val visible = promoPoint?.isVisible ?: true
            promoPoint = IconMapObject(
                id = PROMO_POINT_MARKER_ID,
                location = location,
                icon = image,
                anchor = null,
                isVisible = visible,
            )
            // Each redraw adds the object under the same PROMO_POINT_MARKER_ID.
            promoPoint?.let { mapContainer.addMapObject(it) }
        }
    }

    private fun runSafely(callback: () -> Unit) {
        // Only Exception is caught, so Errors still propagate.
        try { callback() } catch (e: Exception) { Logger.e(e) }
    }

    private fun computeMarkerPosition(mapContainer: MapContainer): ScreenPoint {
        val mapHeight = mapContainer.height
        // x is 80 dp from the left edge and y is 150 dp above the bottom. If dpToPx doubles its
        // input, a 1000 px tall map gives (160, 700).
        val x = DimensionUtils.dpToPx(80)
        val y = mapHeight - DimensionUtils.dpToPx(150)
        return ScreenPoint(x, y)
    }

    private fun isZoomedIn(mapContainer: MapContainer): Boolean =
        (mapContainer.zoomLevel ?: 0f) > 14.8f

    private fun loadPingoIcon(pingo: PenguinSettings, callback: (Bitmap) -> Unit) {
        // Requests a square image of pingo.size dp per side. A null bitmap skips the callback, so
        // a failed load changes nothing.
        val sizePx = DimensionUtils.dpToPx(pingo.size)
        ImageLoader.loadImage(pingo.imageUrl, sizePx, sizePx) { bitmap ->
            if (bitmap != null) callback(bitmap)
        }
    }

    private fun openBottomSheet(url: String) {
        val args = BottomSheetArguments(
            presentation = WebViewPresentation.BOTTOM_SHEET,
            url = buildUrlWithParams(url),
            ar = "communication_on_map",
        )
        bottomSheetRouter.openFullScreen(args)
    }

    private fun openPopupSheet(url: String) {
        val args = BottomSheetArguments(
            presentation = WebViewPresentation.BOTTOM_SHEET,
            url = buildUrlWithParams(url),
            ar = "communication_on_map",
        )
        bottomSheetRouter.openFullScreen(args)
    }

    companion object {
        /**
         * The single fixed id used for every promo object added to the map.
         */
        private const val PROMO_POINT_MARKER_ID = "pingo_promo_point"

        // SharedPreferences
        private const val LAST_ACTION_SEND_PINGUINATOR = "LAST_ACTION_SEND_PINGUINATOR"

        // Actions
        private const val ACTION_WEB_POPUP = "web_popup"
        private const val ACTION_WEB = "web"
        private const val ARG_URL = "url"

        // Params
        private const val PARAM_TYPE = "type"
        private const val PARAM_TOKEN = "token"
        private const val PARAM_APP_VERSION = "appVersion"

        // Url
        private const val URL_PARAM_TOKEN = "u"
        private const val URL_PARAM_APP_VERSION = "app_version"

        // Analytics events
        private const val EVENT_SEND_PENGUINATOR_SEEN = "communication_on_map_seen"
        private const val EVENT_SEND_PENGUINATOR_CLICKED = "communication_on_map_clicked"
    }

    // endregion
}
