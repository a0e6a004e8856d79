/*
 * Sends the route history screen's analytics events through the tracker. A flag makes the "screen
 * shown" event go out once per init() cycle. Each historyShown call also reports a load-success
 * event with timings and counts. Refresh, old-version-screen and load-failure events are sent
 * straight through with no shared state.
 */
package org.nordatra.routes.presentation.screen.timeline

import org.nordatra.analytics.domain.AnalyticsTracker

class TimelineAnalytics(
    private val analyticsTracker: AnalyticsTracker,
) {

    /**
     * Set by the first historyShown after init(); while true, later calls skip the screen-shown
     * event but still report load success.
     */
    private var isShowedDataAnalyticsSend = false

    /**
     * Re-arms the one-time screen-shown event, so the next historyShown sends it again.
     */
    fun init() {
        isShowedDataAnalyticsSend = false
    }

    fun refreshEvent() {
        analyticsTracker.trackEmpty(ACTION_REFRESH)
    }

    fun historyShown(
        loadTime: Long,
        requestStartTime: Long,
        loadedRoutes: Int,
        loadedDays: Int,
        loadedDepth: Int,
    ) {
        if (!isShowedDataAnalyticsSend) {
            isShowedDataAnalyticsSend = true
            analyticsTracker.trackEmpty(ACTION_HISTORY_SHOWN)
        }
        loadSuccess(
            loadTime = loadTime,
            requestStartTime = requestStartTime,
            loadedRoutes = loadedRoutes,
            loadedDays = loadedDays,
            loadedDepth = loadedDepth,
        )
    }

    fun updatePingoShown() {
        analyticsTracker.trackEmpty(ACTION_UPDATE_PINGO_SHOWN)
    }

    /**
     * The reason is "service_unavailable" when the device is online and "no_internet" otherwise.
     */
    fun loadFailed(
        isInternetConnected: Boolean,
    ) {
        analyticsTracker.trackMap(
            ACTION_LOAD_FAILED,
            hashMapOf<String, Any>(
                "reason" to if (isInternetConnected) "service_unavailable" else "no_internet"
            )
        )
    }

    private fun loadSuccess(
        loadTime: Long,
        requestStartTime: Long,
        loadedRoutes: Int = 0,
        loadedDays: Int = 0,
        loadedDepth: Int = 0,
    ) {
        // Both timings use the same clock reading, so they are the milliseconds from each given
        // timestamp to now; for example, now=5000, loadTime=4200 and requestStartTime=3000 give
        // 800 and 2000.
        val currentTime = System.currentTimeMillis()
        analyticsTracker.trackMap(
            ACTION_LOAD_SUCCESS,
            hashMapOf(
                "loading_time" to currentTime - loadTime,
                "rendering_time" to currentTime - requestStartTime,
                "loaded_routes" to loadedRoutes,
                "loaded_days" to loadedDays,
                "loaded_depth" to loadedDepth
            )
        )
    }

    companion object {
        private const val ACTION_HISTORY_SHOWN = "routes_history_screen_shown"
        private const val ACTION_REFRESH = "routes_history_pull_to_refresh"
        private const val ACTION_LOAD_SUCCESS = "routes_history_load_success"
        private const val ACTION_LOAD_FAILED = "routes_history_route_load_failed"
        private const val ACTION_NO_DATA_SHOWN = "routes_history_no_data_screen_shown"
        private const val ACTION_UPDATE_PINGO_SHOWN = "routes_history_update_pingo_screen_shown"
    }
}
