/*
 * Opens the minutes paywall and the payment success and error screens from an activity, and
 * prepares the products they offer.
 */
package org.nordatra.subscriptionmanagement.presentation.main

import android.app.Activity
import androidx.fragment.app.FragmentActivity

interface SubscriptionManagementPaywallsStarter {
    fun showMinutesPaywall(activity: FragmentActivity, secondsLeft: Int)
    fun showSuccess(activity: Activity)
    fun showError(activity: Activity, error: Throwable, sku: String)
    fun prepareProducts()
}
