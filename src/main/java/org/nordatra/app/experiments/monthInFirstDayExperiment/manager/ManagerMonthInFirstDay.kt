/*
 * Builds the tariff cards and the "learn more" cards for the first-day offer screen. getTariffs
 * returns one or two Tariff entries, depending on the cached switcher experiment flag, and fills
 * each with a feature list from getTariffFunctions. It also marks the trial tariff screen as shown
 * in preferences. The feature list depends on the switcher flag, the current child's platform, the
 * whitelist experiment and whether emergency dispatch is allowed. getLearnMoreCards builds the
 * premium benefit cards on its own, without the switcher flag.
 */
package org.nordatra.app.experiments.monthInFirstDayExperiment.manager

import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.call_screening.parent.whitelist.WhitelistExperiment
import org.nordatra.child.api.ChildProvider
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment

class ManagerMonthInFirstDay(
    private val childProvider: ChildProvider,
    private val preferences: Preferences,
    private val switcherInTariffExperiment: SwitcherInTariffExperiment,
    private val whitelistExperiment: WhitelistExperiment,
) {
    /**
     * Lazy, so the experiment is asked once per manager instance, on first use. getTariffs and
     * every getTariffFunctions call then see the same value for that instance's lifetime.
     */
    private val shouldShowSwitcherInTariff by lazy { switcherInTariffExperiment.shouldShowSwitcherInTariff() }

    /**
     * Has a single constant, so the when in getTariffs is exhaustive with no else; adding a
     * constant makes that when require a new branch.
     */
    enum class TypeDayTariff(val nameType: String) {
        FIRST_DAY("first_day")
    }

    /**
     * Returns FIRST_DAY whichever way FirstDaySubscriptionManager.isActiveFirstDay() answers; the
     * call is still made each time.
     */
    fun getType(): TypeDayTariff {
        return when {
            FirstDaySubscriptionManager.isActiveFirstDay() -> TypeDayTariff.FIRST_DAY
            else -> TypeDayTariff.FIRST_DAY
        }
    }

    fun getTariffs(): List<Tariff> {
        // With the switcher there are two tariffs: "care" and "care_plus". They share a name
        // resource but differ in image and SKUs, and "care_plus" passes true so its premium
        // features come out as STAR instead of LOCKED. Without the switcher there is a single
        // "care" tariff with the present image. getPriceGroup() is called again for every SKU
        // field.
        val tariffs = if (shouldShowSwitcherInTariff) {
            listOf(
                Tariff(
                    id = "care",
                    name = R.string.tariffs_care_name,
                    image = R.drawable.img_pingo_with_egg_premium_switcher,
                    functions = getTariffFunctions(false),
                    skuMonth = PriceGroupManager.getPriceGroup().month,
                    skuYear = PriceGroupManager.getPriceGroup().year,
                    priceType = TariffPriceType.DISCOUNT
                ),
                Tariff(
                    id = "care_plus",
                    name = R.string.tariffs_care_name,
                    image = R.drawable.img_pingo_with_star_premium_switcher,
                    functions = getTariffFunctions(true),
                    skuMonth = PriceGroupManager.getPriceGroup().monthCarePremium,
                    skuYear = PriceGroupManager.getPriceGroup().yearCarePremium,
                    priceType = TariffPriceType.DISCOUNT
                )
            )
        } else {
            listOf(
                Tariff(
                    id = "care",
                    name = R.string.tariffs_care_name,
                    image = R.drawable.img_default_pingo_with_present,
                    functions = getTariffFunctions(false),
                    skuMonth = PriceGroupManager.getPriceGroup().month,
                    skuYear = PriceGroupManager.getPriceGroup().year,
                    priceType = TariffPriceType.DISCOUNT
                )
            )
        }
        val typeDayTariff: TypeDayTariff = getType()

        // The preference is written on every call, so calling getTariffs only to inspect the list
        // still records the trial tariff screen as shown.
        return when (typeDayTariff) {
            TypeDayTariff.FIRST_DAY -> {
                preferences.setTrialTariffScreenWasShown()
                tariffs
            }
        }
    }

    /**
     * Order matters because the list is returned as built. Example: switcher on, whitelist on and
     * emergency allowed gives 2 switcher features, the platform feature, silent mode, whitelist
     * and 4 premium features, 9 in all. Switcher off and whitelist off gives 2 + 1 + 1 = 4.
     */
    private fun getTariffFunctions(shouldAddPremium: Boolean): List<TariffFunction> {
        val functions = mutableListOf<TariffFunction>()
        if (shouldShowSwitcherInTariff) {
            functions.add(
                TariffFunction(
                    name = R.string.subtitle_first_properties_in_card_tariffs,
                    type = TariffFunctionType.DEFAULT
                )
            )
            functions.add(
                TariffFunction(
                    name = R.string.title_blocked_safe_area_screen,
                    type = TariffFunctionType.DEFAULT
                )
            )
        } else {
            functions.add(
                TariffFunction(
                    name = R.string.sale_realtime_title_switcher,
                    type = TariffFunctionType.DEFAULT
                )
            )
            functions.add(
                TariffFunction(
                    R.string.tariffs_notification_movement,
                    type = TariffFunctionType.DEFAULT
                )
            )
        }
        // Throws NullPointerException if childProvider has no current child. Otherwise it picks
        // the Android or the iOS wording by the child's platform.
        functions.add(
            TariffFunction(
                if (childProvider.current!!.isAndroid()) R.string.third_function_trial_exp else R.string.point_care_in_card_fragment_for_ios,
                type = TariffFunctionType.DEFAULT
            )
        )
        functions.add(
            TariffFunction(
                R.string.tariffs_disable_silent_mode,
                TariffFunctionType.DEFAULT
            )
        )
        if (whitelistExperiment.shouldShowWhitelist()) {
            functions.add(
                TariffFunction(
                    R.string.app_menu_whitelist_switcher,
                    TariffFunctionType.DEFAULT
                )
            )
        }
        if (shouldShowSwitcherInTariff) {
            // One type is shared by every premium entry. The plain "care" tariff (false) shows
            // them as LOCKED, and "care_plus" (true) as STAR.
            val typeFunction = if (shouldAddPremium) TariffFunctionType.STAR else TariffFunctionType.LOCKED
            functions.add(
                TariffFunction(
                    R.string.care_premium_tariffs_driver_protect,
                    typeFunction
                )
            )
            // Same check as in getLearnMoreCards, so the emergency dispatch feature and its card
            // appear or disappear together.
            if (switcherInTariffExperiment.isEmergencyDispatchAllowed()) {
                functions.add(
                    TariffFunction(
                        R.string.care_premium_tariffs_emergency_dispatch,
                        typeFunction
                    )
                )
            }
            functions.add(
                TariffFunction(
                    R.string.care_premium_tariffs_phone_shield,
                    typeFunction
                )
            )
            functions.add(
                TariffFunction(
                    R.string.care_premium_tariffs_data_security,
                    typeFunction
                )
            )
        }

        return functions
    }

    /**
     * Returns 3 cards, or 4 when emergency dispatch is allowed. Each card has an image, a title, a
     * description and a trailing string key, in the same feature order as the premium entries in
     * getTariffFunctions.
     */
    fun getLearnMoreCards(): List<LearnMoreCard> {
        val functions = mutableListOf<LearnMoreCard>()
        functions.add(
            LearnMoreCard(
                R.drawable.img_pingo_speed_monitoring,
                R.string.care_premium_benefit_driver_protect_title,
                R.string.care_premium_benefit_driver_protect_description,
                "driver_protect"
            )
        )
        if (switcherInTariffExperiment.isEmergencyDispatchAllowed()) {
            functions.add(
                LearnMoreCard(
                    R.drawable.img_pingo_emergency,
                    R.string.care_premium_benefit_emergency_title,
                    R.string.care_premium_benefit_emergency_description,
                    "emergency_dispatch"
                )
            )
        }
        functions.add(
            LearnMoreCard(
                R.drawable.img_pingo_reimbursement,
                R.string.care_premium_benefit_phone_shield_title,
                R.string.care_premium_benefit_phone_shield_description,
                "phone_shield"
            )
        )
        functions.add(
            LearnMoreCard(
                R.drawable.img_pingo_protect_money,
                R.string.care_premium_benefit_data_security_title,
                R.string.care_premium_benefit_data_security_description,
                "data_security"
            )
        )

        return functions
    }
}
