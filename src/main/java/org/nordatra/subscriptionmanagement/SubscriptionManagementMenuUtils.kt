/*
 * Stores in SharedPreferences whether the subscription-management menu was visited, using one
 * boolean key that defaults to false. It also forwards menu clicks to the analytics facade.
 */
package org.nordatra.subscriptionmanagement

import android.content.SharedPreferences

class SubscriptionManagementMenuUtils(
    private val sharedPreferences: SharedPreferences,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade
) {

    fun isVisited() = sharedPreferences.getBoolean("isSubscriptionManagementVisited", false)

    fun setVisited(value: Boolean) {
        sharedPreferences.edit().putBoolean("isSubscriptionManagementVisited", value).apply()
    }

    fun onMenuItemClicked() {
        subscriptionManagementAnalyticsFacade.trackMenuItemClicked()
    }

}
