package unnamed

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The store's in-app review: asks the store for a review flow and launches it over [Activity];
 * [flowEndedCallback] runs once the flow ends, or at once when the store gives none.
 */
class RequestReviewFlow {

    fun requestReview(activity: Activity, flowEndedCallback: () -> Unit) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { flowEndedCallback() }
            } else {
                flowEndedCallback()
            }
        }
    }
}
