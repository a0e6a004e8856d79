package unnamed

import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The geo rating sheet's events: the first change of the stars, the sheet's cancelling with the stars as they
 * stood, and the sending of the stars with the comment (the geo rating popup's events and keys).
 */
class GeoRatingViewModel(private val analyticsTracker: AnalyticsTracker) : ViewModel() {

    fun onRatingChanged() {
        analyticsTracker.trackEmpty(GeoRatePopupAction.SELECT.value)
    }

    fun onCancel(rating: Int) {
        analyticsTracker.trackMap(GeoRatePopupAction.CLOSE.value, mapOf(VALUE_KEY to rating))
    }

    fun onSubmit(rating: Int, comment: String) {
        analyticsTracker.trackMap(
            GeoRatePopupAction.SEND.value,
            mapOf(GEO_RATE_KEY to mapOf(VALUE_KEY to rating, TEXT_KEY to comment)),
        )
    }

    private companion object {
        const val GEO_RATE_KEY = "geo_rate"
        const val VALUE_KEY = "value"
        const val TEXT_KEY = "text"
    }
}
