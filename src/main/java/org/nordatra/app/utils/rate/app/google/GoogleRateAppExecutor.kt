/*
 * Asks Play's in-app review API for review info over the given Activity and, once that
 * asynchronous request completes successfully, launches the review flow with it.
 */
package org.nordatra.app.utils.rate.app.google

import android.app.Activity

import com.google.android.play.core.review.ReviewManagerFactory

import org.nordatra.app.utils.rate.app.RateAppExecutor

import timber.log.Timber

class GoogleRateAppExecutor : RateAppExecutor {
    override fun execute(context: Activity) {
        try {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(context, reviewInfo)
                }
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable, "Failed to execute GoogleRateAppExecutor")
        }
    }
}
