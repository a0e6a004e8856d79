package unnamed

/** The user's price group: which tariff prices apply; group is its number. */
enum class PriceGroup(val group: Int) {
    GROUP_1(1), GROUP_2(2), GROUP_3(3), GROUP_4(4), GROUP_5(5), GROUP_6(6), GROUP_7(7), GROUP_8(8), GROUP_9(9),
    GROUP_10(10), GROUP_11(11), GROUP_12(12), GROUP_13(13), GROUP_14(14), GROUP_15(15), GROUP_16(16),
    GROUP_17(17), GROUP_18(18), GROUP_19(19);

    /** The group's name as the backend and the user's data name it, e.g. "group_12". */
    val value: String
        get() = "group_$group"

    /*
     * The store's product ids (skus) of the group's tariffs: the group's name and the product, as the
     * subscriptions are named ("group_4_month", "group_4_year", StoreItemConst).
     */
    val month: String get() = "${value}_month"
    val year: String get() = "${value}_year"
    /** The year without the first day's discount. */
    val baseYear: String get() = "${value}_base_year"
    val monthCarePremium: String get() = "${value}_month_care_premium"
    val yearCarePremium: String get() = "${value}_year_care_premium"
    /** The premium year at ten premium months' price. */
    val yearAs10xMonthCarePremium: String get() = "${value}_year_10x_care_premium"
    val liveMinutesSmall: String get() = "${value}_live_minutes_small"
    val liveMinutesLarge: String get() = "${value}_live_minutes_large"
    val liveMinutesLargeDiscount: String get() = "${value}_live_minutes_large_discount"
    val liveMinutesMonth: String get() = "${value}_live_minutes_month"
    val liveMinutesWelcomeOffer: String get() = "${value}_live_minutes_welcome_offer"

    fun toInt(): Int = group

    /** The group's number as GroupRange names it. */
    val level: Int get() = group

    /** The group the payment site's discount link names (dopay=). */
    fun getDiscountSiteGroup(): Int = group

    companion object {
        /** The group of that name (any case); an unknown name gives the default, GROUP_12. */
        /** The group of that number; none for a number no group has. */
        fun fromLevel(level: Int): PriceGroup? = entries.firstOrNull { it.group == level }

        fun fromValue(value: String): PriceGroup =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: GROUP_12

        /** The group of the user's data's name; none gives the default. */
        @JvmStatic
        fun byName(name: String?): PriceGroup = fromValue(name.orEmpty())
    }
}
