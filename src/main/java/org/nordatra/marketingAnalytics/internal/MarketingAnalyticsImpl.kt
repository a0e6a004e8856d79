/*
 * Sends marketing events to the AppsFlyer, Facebook, Firebase and Yandex analytics wrappers.
 * `init` builds a config from a caller-supplied lambda and starts each provider that the config
 * enables. `track` matches on the event's subtype. Some subtypes call one provider method
 * directly. The rest build per-provider payloads and pass them to `trackEvent`, which loops over
 * the event's own target list.
 */
package org.nordatra.marketingAnalytics.internal

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import java.math.BigDecimal
import java.util.Currency

import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.facebook.FacebookAnalyticsFacade
import org.nordatra.firebase.FirebaseAnalyticsFacade
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingAnalyticsConfig
import org.nordatra.marketingAnalytics.MarketingEvent
import org.nordatra.yandex.YandexAnalyticsFacade

internal class MarketingAnalyticsImpl(
    private val context: Context,
    private val appsflyerAnalytics: AppsFlyerAnalyticsFacade,
    private val facebookAnalytics: FacebookAnalyticsFacade,
    private val firebaseAnalytics: FirebaseAnalyticsFacade,
    private val yandexAnalytics: YandexAnalyticsFacade
) : MarketingAnalytics {

    override fun init(configure: MarketingAnalyticsConfig.() -> Unit) {
        // `apply` runs the caller's lambda on a fresh config, so any field the caller leaves unset
        // keeps the config's default.
        val config = MarketingAnalyticsConfig().apply(configure)
        // A null key skips that provider's `init`. Firebase is the exception: it is initialized on
        // every call, and only its collection flag varies.
        config.appsflyerKey?.let { appsflyerAnalytics.init(it) }
        config.facebookKey?.let { facebookAnalytics.init(context, it) }
        firebaseAnalytics.init(
            context,
            config.shouldEnableFirebaseAnalyticsCollection
        )
        config.yandexKey?.let { yandexAnalytics.init(context, it) }
    }

    /**
     * Events reach providers in one of two ways. Through `trackEvent`, the event's `targets` list
     * decides which providers receive it. The direct-call branches ignore `targets` entirely.
     */
    override fun track(event: MarketingEvent) {
        // Each branch fills only the payloads for providers it has data for. For example, `Lucky`
        // sends its `mcc` to both AppsFlyer and Firebase. `PurchaseAll` puts the same amount under
        // both "price" and "value" and fixes "quantity" at 1. Subtypes not listed fall to `else`,
        // which sends the name with no parameters.
        when (event) {

            is MarketingEvent.Lucky -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                appsFlyerParams = mapOf("mcc" to event.mcc),
                bundleFirebase = bundleOf("mcc" to event.mcc),
            )

            is MarketingEvent.Purchase -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                appsFlyerParams = mapOf(
                    "product_id" to event.productId,
                    "GAID" to event.gaId,
                    "af_order_id" to event.transactionId,
                    "product_type" to event.productType,
                    "af_revenue" to event.amount,
                    "af_currency" to event.currency,
                    "period" to event.period
                ),
            )

            is MarketingEvent.PurchaseAll -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                bundleFirebase = bundleOf(
                    "price" to event.amountParams,
                    "currency" to event.currencyParam,
                    "quantity" to 1,
                    "value" to event.amountParams,
                    "product_id" to event.skuParams,
                ),
                bundleFacebook = bundleOf(
                    "price" to event.amountParams,
                    "fb_currency" to event.currencyParam,
                )
            )

            is MarketingEvent.PushTokenSent -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                bundleFacebook = bundleOf("push_token" to event.token),
            )

            is MarketingEvent.FullRegister -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                appsFlyerParams = mapOf("user_id" to event.userId, "uid" to event.uid),
            )

            is MarketingEvent.OpenFirst -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                appsFlyerParams = mapOf("uid" to event.uid),
            )

            is MarketingEvent.LogPurchase -> {
                // The amount is converted to `BigDecimal` and the code to a `Currency`. Both
                // conversions throw on values they cannot parse, and nothing in `track` catches
                // the exception.
                facebookAnalytics.logPurchase(
                    BigDecimal(event.amountParams),
                    Currency.getInstance(event.currencyParams)
                )
            }

            is MarketingEvent.CurrentScreen -> {
                // This goes only to Firebase as a screen report, not as a named event.
                firebaseAnalytics.trackCurrentScreen(event.screenParams, event.titleParams)
            }

            is MarketingEvent.PurchaseRevenue -> {
                // This goes only to Yandex as revenue data, separate from the `PurchaseYandex`
                // event branch.
                yandexAnalytics.trackPurchaseRevenue(
                    event.priceParams,
                    event.currencyParams,
                    event.skuParams
                )
            }

            is MarketingEvent.SetupProfileUser -> {
                // This writes profile values to Yandex instead of logging an event.
                yandexAnalytics.setChildrenProfileValues(
                    event.countChildren,
                    event.isChildAndroid,
                    event.isChildIos,
                    event.isChildWatch
                )
            }

            is MarketingEvent.RestorePurchase -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                yandexParams = mapOf("sku" to event.skuParams)
            )

            is MarketingEvent.RestoreSubscribe -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                yandexParams = mapOf("sku" to event.skuParams)
            )

            is MarketingEvent.OpenSupportChat -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                yandexParams = mapOf("id" to event.id)
            )

            is MarketingEvent.PurchaseYandex -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
                yandexParams = mapOf("sku" to event.skuParams)
            )

            is MarketingEvent.OpenFunction -> {
                // This reports the opened function straight to Yandex, regardless of targets.
                yandexAnalytics.trackUserOpenFunction(event.functionName)
            }

            else -> trackEvent(
                defaultEventName = event.eventName,
                targets = event.targets,
            )
        }
    }

    /**
     * The default name is used unless a target carries its own name for that provider. Each
     * provider receives only its own payload, which is null when the event branch supplied none.
     * For example, a `Purchase` with targets AppsFlyer and Firebase sends the parameter map to
     * AppsFlyer and a null bundle to Firebase.
     */
    private fun trackEvent(
        defaultEventName: String,
        targets: List<AnalyticsType>,
        appsFlyerParams: Map<String, Any?>? = null,
        bundleFirebase: Bundle? = null,
        bundleFacebook: Bundle? = null,
        yandexParams: Map<String, Any>? = null,
    ) {
        // Targets are handled in list order. An empty list sends nothing. A provider listed twice
        // receives the event twice.
        targets.forEach { target ->
            when (target) {
                is AnalyticsType.AppsFlyer -> {
                    // AppsFlyer's map allows null values, such as an absent ID, and they are
                    // passed through unchanged.
                    appsflyerAnalytics.trackEvent(
                        target.appsflyerName ?: defaultEventName, appsFlyerParams
                    )
                }

                is AnalyticsType.Facebook -> {
                    // `facebookName` overrides the shared name for Facebook only. The same pattern
                    // applies to Firebase and Yandex below.
                    facebookAnalytics.trackEvent(
                        target.facebookName ?: defaultEventName, bundleFacebook
                    )
                }

                is AnalyticsType.Firebase -> {
                    firebaseAnalytics.trackEvent(
                        target.firebaseName ?: defaultEventName, bundleFirebase
                    )
                }

                is AnalyticsType.Yandex -> {
                    // Unlike the AppsFlyer map, Yandex parameters are typed to hold non-null
                    // values only.
                    yandexAnalytics.trackEvent(
                        target.yandexName ?: defaultEventName, yandexParams
                    )
                }
            }
        }
    }
}
