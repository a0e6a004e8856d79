/*
 * Builds the list of subscription tariffs shown to the user. It picks a fixed Android or iOS
 * tariff set based on the current child's platform, then fills in the month and year SKUs and the
 * price type. getType classifies the situation from the first-day subscription flags and the
 * child's platform, and getTariffs maps each default tariff through copy according to that result.
 * Month, year and baseYear are read from PriceGroupManager each time getTariffs runs. Both public
 * methods need childProvider to have a current child.
 */
package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.tariffManager

import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.child.api.ChildProvider

/**
 * Keeps no state of its own, so every call re-reads the current child, the price group and the
 * first-day flags.
 */
class TariffManagerNew(
    private val childProvider: ChildProvider
) {


    /**
     * Берет тарифы по умолчанию для ОС текущего ребенка и подставляет в них цены
     * и тип цены в зависимости от текущего дня подписки
     */
    fun getTariffs(): List<Tariff> {

        // Throws NullPointerException when no child is current. The Android set has two tariffs,
        // care and care_plus, while the iOS set has only care.
        val defaultTariffs = if (childProvider.current!!.isAndroid()) {
            defaultTariffsForAndroid
        } else {
            defaultTariffsForIos
        }.toMutableList()

        // On the first and second day, month goes to every Android tariff, but year (first day) or
        // baseYear (second day) goes only to care.
        val month = PriceGroupManager.getPriceGroup().month
        val year = PriceGroupManager.getPriceGroup().year
        val baseYear = PriceGroupManager.getPriceGroup().baseYear
        // Ищем первый день, второй день или открытие из дашборда
        return when (getType()) {
            // On the Android first day, care gets both the month and year SKUs and care_plus gets
            // only the month SKU, all priced as DISCOUNT.
            TypeDayTariff.FIRST_DAY_CHILD_ANDROID ->
                defaultTariffs.map {

                    /**
                     * Активация первого дня для ребенка на Android
                     */

                    it.copy(

                        skuYear = if (it.id == "care") year else null,
                        skuMonth = month,
                        priceType = TariffPriceType.DISCOUNT
                    )
                }
            // Same as the first day, except that care uses baseYear and the price type is DEFAULT.
            // An iOS child also lands here when getType falls through to its fallback, and the
            // single iOS care tariff then gets month, baseYear and DEFAULT.
            TypeDayTariff.SECOND_DAY_CHILD_ANDROID ->
                defaultTariffs.map {

                    /**
                     * Активация второго дня для ребенка на Android
                     */

                    it.copy(
                        skuYear = if (it.id == "care") baseYear else null,
                        skuMonth = month,
                        priceType = TariffPriceType.DEFAULT
                    )
                }
            // Upgrade layout: care loses both SKUs and is marked, the other tariffs keep only the
            // month SKU, and all use UPGRADE pricing.
            TypeDayTariff.OPEN_FROM_LIVE ->
                defaultTariffs.map {
                    it.copy(
                        skuMonth = if (it.id == "care") null else month,
                        skuYear = null,
                        priceType = TariffPriceType.UPGRADE,
                        isMarked = it.id == "care",
                    )
                }

            // The iOS set contains only care, so these id checks always pick month and year.
            TypeDayTariff.FIRST_DAY_CHILD_IOS ->
                defaultTariffs.map {

                    /**
                     * Активация первого дня для ребенка на IOS
                     */

                    it.copy(
                        skuMonth = if (it.id == "care") month else null,
                        skuYear = if (it.id == "care") year else null,
                        priceType = TariffPriceType.DISCOUNT
                    )
                }

            // Because only care is present, every iOS tariff here gets month and baseYear with
            // DEFAULT pricing.
            TypeDayTariff.SECOND_DAY_CHILD_IOS ->
                defaultTariffs.map {

                    /**
                     * Активация второго дня для ребенка на IOS
                     */

                    it.copy(
                        skuMonth = if (it.id == "care") month else null,
                        skuYear = if (it.id == "care") baseYear else null,
                        priceType = TariffPriceType.DEFAULT
                    )
                }

        }

    }


    /**
     * Checks run top to bottom, and an active first day wins first. A second day needs both that
     * this is not the first open and that the first day is inactive. Any other combination, such
     * as a first open after the first day has ended, or a child for which neither isAndroid nor
     * isIOS holds, falls to SECOND_DAY_CHILD_ANDROID regardless of platform.
     */
    fun getType(): TypeDayTariff {
        return when {
            FirstDaySubscriptionManager.isActiveFirstDay() && childProvider.current!!.isAndroid() -> TypeDayTariff.FIRST_DAY_CHILD_ANDROID

            FirstDaySubscriptionManager.isActiveFirstDay() && childProvider.current!!.isIOS() -> TypeDayTariff.FIRST_DAY_CHILD_IOS

            !FirstDaySubscriptionManager.isFirstOpen() && !FirstDaySubscriptionManager.isActiveFirstDay() && childProvider.current!!.isIOS() -> TypeDayTariff.SECOND_DAY_CHILD_IOS

            !FirstDaySubscriptionManager.isFirstOpen() && !FirstDaySubscriptionManager.isActiveFirstDay() && childProvider.current!!.isAndroid() -> TypeDayTariff.SECOND_DAY_CHILD_ANDROID

            else -> TypeDayTariff.SECOND_DAY_CHILD_ANDROID
        }
    }

    companion object {

        private const val tariffBuySkuSavedKey = "plan_saved_buy_product"

        /**
         * getTariffs overwrites priceType in every branch, so the FIRST_OPEN and DISCOUNT values
         * here never reach the caller. Names, images, headers, details and function lists pass
         * through unchanged. In care_plus, only the last function is FILLED.
         */
        private val defaultTariffsForAndroid = listOf(
            Tariff(
                id = "care",
                name = R.string.tariffs_care_name,
                image = R.drawable.img_tariff_default_new,
                priceType = TariffPriceType.FIRST_OPEN,
                headerId = R.string.tariffs_care_name,
                functions = listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs),
                    TariffFunction(R.string.tariffs_notification_movement),
                    TariffFunction(R.string.third_function_trial_exp),
                    TariffFunction(R.string.tariffs_disable_silent_mode),
                    TariffFunction(R.string.point_with_thirty_minutes_in_card_fragment)
                )
            ),
            Tariff(
                id = "care_plus",
                name = R.string.tariffs_care_name,
                image = R.drawable.img_tariff_plus_new,
                priceType = TariffPriceType.DISCOUNT,
                headerId = R.string.tariffs_care_name,
                detailsId = R.string.tariffs_added_name,
                functions = listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs),
                    TariffFunction(R.string.tariffs_notification_movement),
                    TariffFunction(R.string.third_function_trial_exp),
                    TariffFunction(R.string.tariffs_disable_silent_mode),
                    TariffFunction(R.string.point_care_plus_in_card_fragment_for_android, type = TariffFunctionType.FILLED)
                )
            )
        )

        /**
         * iOS offers only the care tariff, with its own function list.
         */
        private val defaultTariffsForIos = listOf(
            Tariff(
                id = "care",
                name = R.string.tariffs_care_name,
                image = R.drawable.img_tariff_default_new,
                priceType = TariffPriceType.FIRST_OPEN,
                headerId = R.string.tariffs_care_name,
                functions = listOf(
                    TariffFunction(R.string.watch_onboarding_benefits_geo),
                    TariffFunction(R.string.watch_energy_high_title),
                    TariffFunction(R.string.tariffs_notification_movement),
                    TariffFunction(R.string.tariffs_disable_silent_mode),
                    TariffFunction(R.string.point_care_in_card_fragment_for_ios)
                )
            ),
        )

    }

    /**
     * nameType is shared across platforms: both first-day values map to care_plans_day_1 and both
     * second-day values to care_plans_day_2, so it does not tell Android from iOS.
     */
    enum class TypeDayTariff(val nameType: String) {
        FIRST_DAY_CHILD_ANDROID("care_plans_day_1"),
        SECOND_DAY_CHILD_ANDROID("care_plans_day_2"),
        OPEN_FROM_LIVE("care_plans_upgrade"),

        FIRST_DAY_CHILD_IOS("care_plans_day_1"),
        SECOND_DAY_CHILD_IOS("care_plans_day_2")
    }

}
