/*
 * Builds the tariff cards for the emergency-dispatch experiment. It picks the Android or iOS
 * preset list from the current child's platform. The first-day or regular state then decides each
 * card's image, year price and price type. Prices are read from PriceGroupManager, and the state
 * is read from FirstDaySubscriptionManager on every call. The preset lists are never changed,
 * because each result is a set of copies.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch

import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.child.api.ChildProvider

class TariffManagerWithEmergency(private val childProvider: ChildProvider) {
    /**
     * Names the two pricing states that getTariffs switches on.
     */
    enum class TypeDayTariff(val nameType: String) {
        FIRST_DAY("year"),
        SECOND_DAY("regular")
    }

    companion object {
        /**
         * The tariff id that marks the emergency card. getTariffs compares ids against it to
         * choose the icon and price.
         */
        private const val EMERGENCY_ID = "emergency_dispatch"
        /**
         * Holds two presets: a "regular" card whose last function has DISABLE_INSURANCE type, and
         * an emergency card whose last function has ENABLE_INSURANCE type and which also carries
         * detailsId.
         */
        private val tariffsAndroid = listOf(
            Tariff(
                "regular",
                R.string.tariffs_care_name,
                R.drawable.img_pingo_default_with_egg,
                listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.tariffs_notification_movement, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.third_function_trial_exp, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.DISABLE_INSURANCE),
                ),
                headerId = R.string.tariffs_care_name,
                priceType = TariffPriceType.FIRST_OPEN,
            ),
            Tariff(
                EMERGENCY_ID,
                R.string.tariffs_care_name,
                R.drawable.img_tariff_plus_new,
                listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs),
                    TariffFunction(R.string.tariffs_notification_movement),
                    TariffFunction(R.string.third_function_trial_exp),
                    TariffFunction(R.string.tariffs_disable_silent_mode),
                    TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.ENABLE_INSURANCE),
                ),
                headerId = R.string.tariffs_care_name,
                detailsId = R.string.tariffs_added_name,
                priceType = TariffPriceType.FIRST_OPEN,
            )
        )

        /**
         * Matches the Android list except for the third function string, which is the iOS-specific
         * text.
         */
        private val tariffsIos = listOf(
            Tariff(
                "regular",
                R.string.tariffs_care_name,
                R.drawable.img_pingo_default_with_egg,
                listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.tariffs_notification_movement, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.point_care_in_card_fragment_for_ios, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.DEFAULT),
                    TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.DISABLE_INSURANCE),
                ),
                headerId = R.string.tariffs_care_name,
                priceType = TariffPriceType.FIRST_OPEN,
            ),
            Tariff(
                EMERGENCY_ID,
                R.string.tariffs_care_name,
                R.drawable.img_tariff_plus_new,
                listOf(
                    TariffFunction(R.string.subtitle_first_properties_in_card_tariffs),
                    TariffFunction(R.string.tariffs_notification_movement),
                    TariffFunction(R.string.point_care_in_card_fragment_for_ios),
                    TariffFunction(R.string.tariffs_disable_silent_mode),
                    TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.ENABLE_INSURANCE),
                ),
                headerId = R.string.tariffs_care_name,
                detailsId = R.string.tariffs_added_name,
                priceType = TariffPriceType.FIRST_OPEN
            )
        )

    }

    /**
     * Recomputed on every read, so getTariffs reflects the first-day state at the moment it is
     * called. Either an active first day or a first open selects FIRST_DAY.
     */
    val type: TypeDayTariff
        get() {
            return if (FirstDaySubscriptionManager.isActiveFirstDay() || FirstDaySubscriptionManager.isFirstOpen()) {
                TypeDayTariff.FIRST_DAY
            } else {
                TypeDayTariff.SECOND_DAY
            }
        }


    fun getTariffs(): List<Tariff> {
        // Needs a current child; a null current child throws here. Any child that is not Android
        // gets the iOS list.
        val tariffs = if (childProvider.current!!.isAndroid()) tariffsAndroid.toMutableList() else tariffsIos.toMutableList()

        val yearPrice = PriceGroupManager.getPriceGroup().year
        val monthPrice = PriceGroupManager.getPriceGroup().month
        val baseYearPrice = PriceGroupManager.getPriceGroup().baseYear

        // Each branch returns from getTariffs directly. Whichever branch runs, every card keeps
        // monthPrice as its month price.
        return when (type) {
            TypeDayTariff.FIRST_DAY -> {
                return tariffs.map {
                    // On the first day both cards get yearPrice and FIRST_OPEN. Only the regular
                    // card's image changes, from the egg image to the present image.
                    val tariffIcon = if (it.id == EMERGENCY_ID) R.drawable.img_tariff_plus_new else R.drawable.img_pingo_with_present_new
                    it.copy(
                        image = tariffIcon,
                        skuYear = yearPrice,
                        skuMonth = monthPrice,
                        priceType = TariffPriceType.FIRST_OPEN,
                    )
                }
            }

            TypeDayTariff.SECOND_DAY -> {
                return tariffs.map {
                    val usedEmergency = it.id == EMERGENCY_ID
                    val tariffIcon = if (usedEmergency) R.drawable.img_tariff_plus_new else R.drawable.img_pingo_default_with_egg
                    // After the first day the cards split on price: the emergency card keeps
                    // yearPrice and the regular card gets baseYearPrice. With yearPrice Y and
                    // baseYearPrice B, the regular card shows B and the emergency card shows Y.
                    val price = if (usedEmergency) yearPrice else baseYearPrice

                    it.copy(
                        image = tariffIcon,
                        skuYear = price,
                        skuMonth = monthPrice,
                        priceType = TariffPriceType.DEFAULT,
                    )
                }
            }
        }
    }
}
