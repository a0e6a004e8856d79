/*
 * Builds paywall analytics parameter maps and sends the buy screen events to the tracker. Each map
 * carries the referrer, the container type or type string, the selected child's device type and
 * the price group, read from appConfigProvider and childrenUtils on every call. The detail slide
 * methods implement PaywallDetailsAnalytics and take type as a plain string. The success event
 * also merges in payment-method parameters from chooserStoreAnalyticsFacade. getParams returns a
 * wider map without sending anything.
 */
package org.nordatra.paywalls.starter.internal.analytics

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.details.PaywallDetailsAnalytics
import org.nordatra.paywalls.starter.PaywallsAppConfigProvider
import org.nordatra.paywalls.starter.internal.container.fragments.PaywallsContainerType

class PaywallsAnalyticsFacade(
    private val tracker: AnalyticsTracker,
    private val appConfigProvider: PaywallsAppConfigProvider,
    private val chooserStoreAnalyticsFacade: ChooserStoreAnalyticFacade,
    private val childrenUtils: ChildrenUtils
) : PaywallDetailsAnalytics {

    /**
     * A getter, not a stored value: each event reads the child selected at that moment, and a null
     * device type is sent as an empty string.
     */
    private val childDeviceType get() = childrenUtils.getSelectedChild().deviceType.orEmpty()

    /**
     * Builds the map but does not send it. Unlike the track methods, it keys the child under child
     * and adds the uid, version, session number and a fixed android device type. isYear maps to
     * product, e.g. false gives month.
     */
    fun getParams(referrer: String, type: PaywallsContainerType, isYear: Boolean): Map<String, String> {
        return mapOf(
            EXTRA_REFERRER to referrer,
            EXTRA_TYPE to type.analyticsValue,
            EXTRA_PRODUCT to if (isYear) "year" else "month",
            EXTRA_CHILD to childDeviceType,
            EXTRA_DEVICE_UID to appConfigProvider.getUid(),
            EXTRA_APP_VERSION to appConfigProvider.getVersionCode(),
            EXTRA_DEVICE_TYPE to "android",
            EXTRA_SESSION_NUMBER to appConfigProvider.getSessionNumber(),
            EXTRA_PRICE_GROUP to appConfigProvider.getPriceGroup()
        )
    }

    /**
     * Four fields; price_group uses the literal key, which equals EXTRA_PRICE_GROUP.
     */
    fun trackBuyScreen(referer: String, type: PaywallsContainerType) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type.analyticsValue,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    "price_group" to appConfigProvider.getPriceGroup()
                ),
                true,
                true
            )
        )
    }

    /**
     * Same fields as trackBuyScreen, under the close event name.
     */
    fun trackBuyScreenClose(referer: String, type: PaywallsContainerType) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_close",
                mapOf(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type.analyticsValue,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    "price_group" to appConfigProvider.getPriceGroup()
                ),
                true,
                true
            )
        )
    }

    /**
     * Adds product to the buy screen fields: year when isYear is true, otherwise month.
     */
    fun trackBuyClicked(referer: String, type: PaywallsContainerType, isYear: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_buy_clicked",
                mutableMapOf(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type.analyticsValue,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    EXTRA_PRODUCT to if (isYear) "year" else "month",
                    "price_group" to appConfigProvider.getPriceGroup()
                ),
                true,
                true
            )
        )
    }

    /**
     * The map is typed String to Any so the Int contract id fits beside the string values.
     */
    fun trackSuccessBought(contractId: Int?, referer: String, type: PaywallsContainerType, isYear: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_buy_success",
                mutableMapOf<String, Any>(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type.analyticsValue,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    EXTRA_PRODUCT to if (isYear) "year" else "month",
                    "price_group" to appConfigProvider.getPriceGroup()
                ).apply {
                    // A null contract id leaves the key out instead of sending a null. For
                    // example, 42 is sent as contract_id 42, while null gives only the five base
                    // entries plus the payment-method ones.
                    if (contractId != null) {
                        put("contract_id", contractId)
                    }
                    // Added last, so payment-method params overwrite any of the entries above that
                    // use the same key.
                    // The facade keeps only the methods it saved, none of them null.
                    @Suppress("UNCHECKED_CAST")
                    putAll(chooserStoreAnalyticsFacade.getPaymentMethodsParams() as Map<String, Any>)
                },
                true, true
            )
        )
    }

    /**
     * Manual swipe between detail slides: from and to come from the caller, and type is already
     * the analytics string.
     */
    override fun trackDetailsSlideSelected(
        referer: String,
        type: String,
        from: String,
        to: String
    ) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_description_next",
                mapOf(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    "price_group" to appConfigProvider.getPriceGroup(),
                    "from" to from,
                    "to" to to
                ),
                true,
                true
            )
        )
    }

    /**
     * Same fields as trackDetailsSlideSelected; only the event name tells an automatic swipe from
     * a manual one.
     */
    override fun trackDetailsSlideAutoSelected(
        referer: String,
        type: String,
        from: String,
        to: String
    ) {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_description_auto_swipe_next",
                mapOf(
                    EXTRA_REFERRER to referer,
                    EXTRA_TYPE to type,
                    EXTRA_SELECTED_CHILD_DEVICE to childDeviceType,
                    "price_group" to appConfigProvider.getPriceGroup(),
                    "from" to from,
                    "to" to to
                ),
                true,
                true
            )
        )
    }

    /**
     * Keys shared by getParams and the track methods. EXTRA_PRICE_GROUP equals the literal
     * price_group the track methods write, so both land on the same key.
     */
    private companion object {
        //стандартный набор параметров аналитики
        @Deprecated("")
        const val EXTRA_REFERRER = "ar"
        @Deprecated("")
        const val EXTRA_TYPE = "type"
        @Deprecated("")
        const val EXTRA_PRODUCT = "product"
        @Deprecated("")
        const val EXTRA_CHILD = "child"
        @Deprecated("")
        const val EXTRA_DEVICE_UID = "deviceUid"
        @Deprecated("")
        const val EXTRA_APP_VERSION = "appVersion"
        @Deprecated("")
        const val EXTRA_DEVICE_TYPE = "deviceType"
        @Deprecated("")
        const val EXTRA_SESSION_NUMBER = "sessionNumber"
        @Deprecated("")
        const val EXTRA_PRICE_GROUP = "price_group"
        @Deprecated("")
        const val EXTRA_SELECTED_CHILD_DEVICE = "selected_child_device"
    }
}
