package org.nordatra.app.experiments.paywallBeforePersonalization.manager

import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.experiments.paywallBeforePersonalization.PaywallBeforePersonalizationPrefs
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.child.api.ChildProvider

/**
 * The tariffs of the paywall before personalisation: one "care" card at the price group's month and
 * year products, at first-open prices. Written from its callers (PaywallBeforePersonalizationModule,
 * whose presenter shows the first tariff), beside ManagerMonthInFirstDay.
 */
class ManagerPaywallPersonalization(
    private val childProvider: ChildProvider,
    private val preferences: Preferences,
    private val prefs: PaywallBeforePersonalizationPrefs
) {

    fun getTariffs(): List<Tariff> = listOf(
        Tariff(
            id = "care",
            name = R.string.tariffs_care_name,
            image = R.drawable.img_default_pingo_with_present,
            functions = getTariffFunctions(),
            skuMonth = PriceGroupManager.getPriceGroup().month,
            skuYear = PriceGroupManager.getPriceGroup().year,
            priceType = TariffPriceType.FIRST_OPEN
        )
    )

    /**
     * The platform row reads the current child; before personalisation there may be none yet, and
     * then the Android wording is shown.
     */
    private fun getTariffFunctions(): List<TariffFunction> = listOf(
        TariffFunction(R.string.sale_realtime_title_switcher, TariffFunctionType.DEFAULT),
        TariffFunction(R.string.tariffs_notification_movement, TariffFunctionType.DEFAULT),
        TariffFunction(
            if (childProvider.current?.isAndroid() != false) R.string.third_function_trial_exp else R.string.point_care_in_card_fragment_for_ios,
            TariffFunctionType.DEFAULT
        ),
        TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.DEFAULT)
    )
}
