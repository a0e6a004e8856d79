/*
 * Screen model for sharing a child's location. It logs an analytics event on creation, on the
 * share click and on clearing. The click also launches the flow for GEO_CARD_GEO_SHARING. Every
 * event goes through trackEvent, which adds the referrer and openings count. shareEnabled is
 * exposed read-only and starts false.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ScreenShareGeoViewModel(
        private val fragmentContext: ChildReferral,
        private val tracker: AnalyticsTracker,
        private val geoInfoStarter: PaywallLauncher2,
        private val shareChildGeoInteractor: OpeningsCounter
) : znd() {
    private val mutableShareEnabled = MutableStateFlow(false)
    val shareEnabled = mutableShareEnabled.asStateFlow()

    private var job: Job? = null

    init {
        trackEvent("screen_share_child_geo")
    }

    private fun trackEvent(event: String, data: Map<String, Any?> = emptyMap()) {
        val mdata = buildMap {
            put("ar", fragmentContext.getReferrer())
            put("open_count", shareChildGeoInteractor.getOpeningsCount())
        }
        // The plus operator applies mdata last, so its ar and open_count replace any keys of the
        // same name in data.
        tracker.track(event, data + mdata, true, true)
    }

    fun onShareClicked() {
        trackEvent("screen_share_child_geo_share")
        geoInfoStarter.launch(ParentalFeatureType.GEO_CARD_GEO_SHARING)
    }

    override fun onCleared() {
        job?.cancel()
        job = null
        trackEvent("screen_share_child_geo_close")
        super.onCleared()
    }
}
