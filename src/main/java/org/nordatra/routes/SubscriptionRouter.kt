package org.nordatra.routes

import android.app.Activity

/** Opens the subscription offer from the routes history. */
interface SubscriptionRouter {
    fun navigateToSubscription(activity: Activity)
}
