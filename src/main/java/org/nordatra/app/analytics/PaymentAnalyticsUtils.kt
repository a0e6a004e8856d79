/*
 * Sends one funnel event per completed purchase to the injected AnalyticsTracker, named after the
 * sku and carrying the user id, order id and SIM network codes.
 */
package org.nordatra.app.analytics

import java.io.IOException

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.MobileNetworksUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.hnau.jutils.handle

object PaymentAnalyticsUtils : KoinComponent {

    private val userManager by inject<UserManager>()
    private val analyticsTracker by inject<AnalyticsTracker>()

    fun sendToFunnelTrack(orderId: String, sku: String) {
        val params = HashMap<String, String?>()
        // The second argument is "notRegistered" when there is no user or the user has no id.
        params["userId"] = false.handle("test", userManager.getUser()?.id ?: "notRegistered")
        params["orderId"] = orderId

        params["mcc"] = MobileNetworksUtils.getSimMCC(App.CONTEXT).toString()
        params["mnc"] = MobileNetworksUtils.getSimMNC(App.CONTEXT).toString()
        params["onm"] = MobileNetworksUtils.getSimOperator(App.CONTEXT)
        // For sku "pro_month" the event is named "buy_success_pro_month". If building the map
        // event throws IOException, an Empty event of the same name and flags is sent without the
        // parameters.
        val event =
            try {
                AnalyticsEvent.Map("buy_success_${sku}", params, true, true)
            } catch (e: IOException) {
                AnalyticsEvent.Empty("buy_success_${sku}", true, true)
            }
        analyticsTracker.track(event)
    }
}
