/*
 * Builds the tariff cards, their feature rows and the learn-more cards for a monetization paywall.
 * These vary with experiment flags, the current child's platform and where the user is in the
 * first-day window. getType classifies the moment as first open, active first day or later.
 * getTariffs builds a base list shaped by the switcher experiment, then uses that day type to
 * attach SKUs and a price type. getTariffFunctions supplies each tariff's feature rows, marking
 * premium rows STAR or LOCKED. On first open or first day, getTariffs also records in Preferences
 * that the trial tariff screen was shown, so calling it has a side effect.
 */
package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.tariffManager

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
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment

class ManagerDefaultMonetization(
    private val childProvider: ChildProvider,
    private val preferences: Preferences,
    private val redesignV1: RedesignExperiment,
    private val switcherInTariffExperiment: SwitcherInTariffExperiment,
    private val whitelistExperiment: WhitelistExperiment,
) {

    /**
     * Read lazily, once per instance, so getTariffs and getTariffFunctions see the same switcher
     * decision for as long as this object lives.
     */
    private val shouldShowSwitcherInTariff by lazy { switcherInTariffExperiment.shouldShowSwitcherInTariff() }

    /**
     * First open wins over an active first day because it is tested first; every state that is
     * neither yields SECOND_DAY.
     */
    public fun getType(): TypeDayTariff {
        return when {
            FirstDaySubscriptionManager.isFirstOpen() -> {
                TypeDayTariff.FIRST_OPEN
            }

            FirstDaySubscriptionManager.isActiveFirstDay() -> {
                TypeDayTariff.FIRST_DAY
            }

            !FirstDaySubscriptionManager.isFirstOpen() && !FirstDaySubscriptionManager.isActiveFirstDay() -> {
                TypeDayTariff.SECOND_DAY
            }

            else -> TypeDayTariff.SECOND_DAY
        }
    }

    /**
     * The SKUs and price type set on the base tariffs are overwritten by the day-type mapping
     * below, so only id, name, image and functions carry through from here.
     */
    public fun getTariffs(): List<Tariff> {
        val defaultTariff = if (shouldShowSwitcherInTariff) {
            // With the switcher, two tariffs are offered: "care" with premium rows LOCKED and
            // "care_plus" with them STAR, both under the same name resource.
            val careTariff = Tariff(
                id = "care",
                name = R.string.tariffs_care_name,
                image = R.drawable.img_pingo_with_egg_premium_switcher,
                functions = getTariffFunctions(shouldAddPremium = false),
                skuMonth = PriceGroupManager.getPriceGroup().month,
                skuYear = PriceGroupManager.getPriceGroup().year,
                priceType = TariffPriceType.DISCOUNT,
            )
            val carePlusTariff = Tariff(
                id = "care_plus",
                name = R.string.tariffs_care_name,
                image = R.drawable.img_pingo_with_star_premium_switcher,
                functions = getTariffFunctions(shouldAddPremium = true),
                skuMonth = PriceGroupManager.getPriceGroup().monthCarePremium,
                skuYear = PriceGroupManager.getPriceGroup().yearCarePremium,
                priceType = TariffPriceType.DISCOUNT,
            )

            listOf(
                careTariff,
                carePlusTariff
            )
        } else {
            // Uses the present image only during an active first day. That holds for an Android
            // child when the redesign tariff paywall is needed, or when isIOS() holds and either
            // the child is not Android or the paywall is not needed. Example: an iOS child on an
            // active first day with the paywall not needed gets the present image. Outside the
            // active first day the default image is always used. Each childProvider.current!!
            // throws if no current child is set.
            val icon = when {
                (childProvider.current!!.isAndroid() && FirstDaySubscriptionManager.isActiveFirstDay() && redesignV1.isShowTariffPaywallNeeded()) ||
                        ((!childProvider.current!!.isAndroid() || !redesignV1.isShowTariffPaywallNeeded()) &&
                                childProvider.current!!.isIOS() && FirstDaySubscriptionManager.isActiveFirstDay()) -> {
                    R.drawable.img_default_pingo_with_present
                }

                else -> {
                    R.drawable.img_tariff_default_new
                }
            }
            // Without the switcher the list holds a single "care" tariff, with no SKUs passed
            // here; they come from the mapping below.
            val careTariff = Tariff(
                id = "care",
                name = R.string.tariffs_care_name,
                image = icon,
                functions = getTariffFunctions(shouldAddPremium = false),
                priceType = TariffPriceType.FIRST_OPEN,
            )

            listOf(careTariff)
        }

        // Price group values are read once here and shared by every branch of the mapping.
        val monthTariff = PriceGroupManager.getPriceGroup().month
        val yearTariff = PriceGroupManager.getPriceGroup().year
        val baseYearTariff = PriceGroupManager.getPriceGroup().baseYear

        val monthCarePremiumTariff = PriceGroupManager.getPriceGroup().monthCarePremium
        val yearCarePremiumTariff = PriceGroupManager.getPriceGroup().yearCarePremium
        val yearAs10xMonthCarePremiumTariff = PriceGroupManager.getPriceGroup().yearAs10xMonthCarePremium

        // The mapping keys on id: "care" gets the base month and year SKUs, and any other id (here
        // "care_plus") gets the care premium SKUs. For example, on SECOND_DAY, care_plus gets
        // monthCarePremium, yearAs10xMonthCarePremium and DEFAULT pricing.
        return when (getType()) {
            TypeDayTariff.FIRST_OPEN -> {
                // Records that the trial tariff screen was shown; FIRST_DAY does the same, while
                // SECOND_DAY does not.
                preferences.setTrialTariffScreenWasShown()
                defaultTariff.map { tariff ->
                    tariff.copy(
                        skuMonth = if (tariff.id == "care") monthTariff else monthCarePremiumTariff,
                        skuYear = if (tariff.id == "care") yearTariff else yearCarePremiumTariff,
                        priceType = TariffPriceType.FIRST_OPEN,
                    )
                }
            }

            TypeDayTariff.FIRST_DAY -> {
                preferences.setTrialTariffScreenWasShown()
                defaultTariff.map { tariff ->
                    tariff.copy(
                        skuMonth = if (tariff.id == "care") monthTariff else monthCarePremiumTariff,
                        skuYear = if (tariff.id == "care") yearTariff else yearCarePremiumTariff,
                        priceType = TariffPriceType.FIRST_OPEN,
                    )
                }
            }

            // Later days keep the same month SKUs but swap the year SKUs for baseYear and
            // yearAs10xMonthCarePremium, and switch the price type to DEFAULT.
            TypeDayTariff.SECOND_DAY -> {
                defaultTariff.map { tariff ->
                    tariff.copy(
                        skuMonth = if (tariff.id == "care") monthTariff else monthCarePremiumTariff,
                        skuYear = if (tariff.id == "care") baseYearTariff else yearAs10xMonthCarePremiumTariff,
                        priceType = TariffPriceType.DEFAULT,
                    )
                }
            }
        }
    }

    /**
     * Rows are built in a fixed order: two base rows chosen by the switcher, one platform row,
     * silent mode, an optional whitelist row, then the premium rows when the switcher is on.
     * Example: no switcher and no whitelist gives 4 rows, while switcher, whitelist and emergency
     * dispatch together give 9.
     */
    private fun getTariffFunctions(shouldAddPremium: Boolean): List<TariffFunction> {
        val functions = arrayListOf<TariffFunction>()
        if (shouldShowSwitcherInTariff) {
            functions.add(TariffFunction(R.string.subtitle_first_properties_in_card_tariffs, TariffFunctionType.DEFAULT))
            functions.add(TariffFunction(R.string.title_blocked_safe_area_screen, TariffFunctionType.DEFAULT))
        } else {
            functions.add(TariffFunction(R.string.sale_realtime_title_switcher, TariffFunctionType.DEFAULT))
            functions.add(TariffFunction(R.string.tariffs_notification_movement, TariffFunctionType.DEFAULT))
        }
        // isAndroid() alone decides the third row, so any non-Android child gets the iOS wording.
        if (childProvider.current!!.isAndroid()) {
            functions.add(TariffFunction(R.string.third_function_trial_exp, TariffFunctionType.DEFAULT))
        } else {
            functions.add(TariffFunction(R.string.point_care_in_card_fragment_for_ios, TariffFunctionType.DEFAULT))
        }
        functions.add(TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.DEFAULT))

        if (whitelistExperiment.shouldShowWhitelist()) {
            functions.add(TariffFunction(R.string.app_menu_whitelist_switcher, TariffFunctionType.DEFAULT))
        }
        // Premium rows are added for both switcher tariffs; shouldAddPremium only picks STAR or
        // LOCKED for each of them.
        if (shouldShowSwitcherInTariff) {
            if (shouldAddPremium) {
                functions.add(TariffFunction(R.string.care_premium_tariffs_driver_protect, TariffFunctionType.STAR))
            } else {
                functions.add(TariffFunction(R.string.care_premium_tariffs_driver_protect, TariffFunctionType.LOCKED))
            }
            // This is the same gate as the emergency card in getLearnMoreCards, checked at call
            // time rather than cached.
            if (switcherInTariffExperiment.isEmergencyDispatchAllowed()) {
                if (shouldAddPremium) {
                    functions.add(TariffFunction(R.string.care_premium_tariffs_emergency_dispatch, TariffFunctionType.STAR))
                } else {
                    functions.add(TariffFunction(R.string.care_premium_tariffs_emergency_dispatch, TariffFunctionType.LOCKED))
                }
            }
            if (shouldAddPremium) {
                functions.add(TariffFunction(R.string.care_premium_tariffs_phone_shield, TariffFunctionType.STAR))
            } else {
                functions.add(TariffFunction(R.string.care_premium_tariffs_phone_shield, TariffFunctionType.LOCKED))
            }
            if (shouldAddPremium) {
                functions.add(TariffFunction(R.string.care_premium_tariffs_data_security, TariffFunctionType.STAR))
            } else {
                functions.add(TariffFunction(R.string.care_premium_tariffs_data_security, TariffFunctionType.LOCKED))
            }
        }

        return functions
    }

    /**
     * Card order follows the premium function rows: driver protect, optional emergency dispatch,
     * phone shield, data security. analyticValue values act as keys, so changing them changes
     * what they match.
     */
    fun getLearnMoreCards(): List<LearnMoreCard> {
        // Yields three cards, or four when emergency dispatch is allowed.
        val result = mutableListOf<LearnMoreCard>()

        result.add(
            LearnMoreCard(
                image = R.drawable.img_pingo_speed_monitoring,
                title = R.string.care_premium_benefit_driver_protect_title,
                description = R.string.care_premium_benefit_driver_protect_description,
                analyticValue = "driver_protect"
            )
        )
        if (switcherInTariffExperiment.isEmergencyDispatchAllowed()) {
            result.add(
                LearnMoreCard(
                    image = R.drawable.img_pingo_emergency,
                    title = R.string.care_premium_benefit_emergency_title,
                    description = R.string.care_premium_benefit_emergency_description,
                    analyticValue = "emergency_dispatch"
                )
            )
        }
        result.add(
            LearnMoreCard(
                image = R.drawable.img_pingo_reimbursement,
                title = R.string.care_premium_benefit_phone_shield_title,
                description = R.string.care_premium_benefit_phone_shield_description,
                analyticValue = "phone_shield"
            )
        )
        result.add(
            LearnMoreCard(
                image = R.drawable.img_pingo_protect_money,
                title = R.string.care_premium_benefit_data_security_title,
                description = R.string.care_premium_benefit_data_security_description,
                analyticValue = "data_security"
            )
        )

        return result
    }

    /**
     * Each day type carries a fixed string label in nameType; getType picks the constant, and
     * callers can read its label.
     */
    public enum class TypeDayTariff(val nameType: String) {
        FIRST_OPEN(nameType = "care_plans_first"),
        FIRST_DAY(nameType = "care_plans_day_1"),
        SECOND_DAY(nameType = "care_plans_day_2")
    }
}
