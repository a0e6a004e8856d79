// Stand-in for Play Core's in-app review (no registry serves it): only the members the app calls.
// With no Play Store here, the review flow opens the app's store page instead of the in-app sheet.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

/** What a review flow needs to be launched: the package whose page is rated. */
class ReviewInfo internal constructor(internal val packageName: String)

class ReviewManager internal constructor(private val context: Context) {

    fun requestReviewFlow(): Task<ReviewInfo> = Task(ReviewInfo(context.packageName), null)

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?> {
        return try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + reviewInfo.packageName))
            )
            Task(null, null)
        } catch (e: Exception) {
            Task(null, e)
        }
    }
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context): ReviewManager = ReviewManager(context.applicationContext ?: context)
}
