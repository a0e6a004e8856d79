package org.nordatra.billing.data

import io.reactivex.Single
import org.json.JSONObject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.network.mapResponseExceptions
import org.nordatra.billing.data.retrofit.FmkBillingApi
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.PurchaseSender

/**
 * Sends a store purchase with its receipt to billing (user.sendReceipt) and gives the contract it
 * opened; a refusal or a failed request is reported and fails the Single.
 */
internal class PurchaseSenderImpl(
    private val api: FmkBillingApi,
    private val analyticsTracker: AnalyticsTracker,
) : PurchaseSender {

    override fun send(purchase: AppPurchase, restore: Boolean, mcc: String): Single<Int> {
        val receipt = JSONObject()
            .put("data", purchase.originalJson)
            .put("signature", purchase.signature)
            .toString()
        val type = when {
            restore -> "restore"
            purchase.isSubscription -> "subscription"
            else -> "purchase"
        }
        return api.sendPurchaseToBilling(type, purchase.price, purchase.currency, receipt, purchase.market, mcc)
            .singleOrError()
            .map { response ->
                response.mapResponseExceptions().contractId ?: throw IllegalStateException("No contract in billing's answer")
            }
            .doOnError { error ->
                analyticsTracker.track(
                    AnalyticsEvent.Map(
                        "purchase_flow",
                        mapOf(
                            "data" to "send error",
                            "market" to purchase.market,
                            "sku" to purchase.sku,
                            "debug" to "could not send purchase to billing, sku: ${purchase.sku}, error: ${error.message}",
                        ),
                        true,
                        false,
                    )
                )
            }
    }
}
