package unnamed

/** The user's price group: which tariff prices apply; group is its number. */
enum class PriceGroup(val group: Int) {
    GROUP_1(1), GROUP_2(2), GROUP_3(3), GROUP_4(4), GROUP_5(5), GROUP_6(6), GROUP_7(7), GROUP_8(8), GROUP_9(9),
    GROUP_10(10), GROUP_11(11), GROUP_12(12), GROUP_13(13), GROUP_14(14), GROUP_15(15), GROUP_16(16),
    GROUP_17(17), GROUP_18(18), GROUP_19(19);

    /** The group's name as the backend and the user's data name it, e.g. "group_12". */
    val value: String
        get() = "group_$group"

    companion object {
        /** The group of that name (any case); an unknown name gives the default, GROUP_12. */
        fun fromValue(value: String): PriceGroup =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: GROUP_12
    }
}
