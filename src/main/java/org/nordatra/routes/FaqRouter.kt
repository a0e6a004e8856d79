package org.nordatra.routes

import android.app.Activity

/** Opens the help centre from the routes history. */
interface FaqRouter {
    fun navigateToFaq(activity: Activity)
}
