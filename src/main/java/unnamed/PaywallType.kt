/*
 * Lists paywall kinds, each with a string key and a private flag saying whether it should
 * invalidate minutes, read through shouldInvalidateMinutes.
 */
package unnamed

@Suppress("MemberVisibilityCanBePrivate")
enum class PaywallType(
    val key: String,
    private val invalidatesMinutes: Boolean = false,
) {
    FIRST_DAY("first_day"),
    REGULAR("regular"),
    /**
     * Only the four minutes-related entries pass true; every other entry uses the false default.
     */
    MINUTES("minutes", true),
    MINUTES_UPGRADE("minutes_upgrade", true),
    YEAR_INTERCOM("year_support"),
    MINUTES_INTERCOM("minutes_support", true),
    MTS_JR("mts_junior"),
    DOWNGRADE_YEAR("year_downgrade"),
    DOWNGRADE_MINUTES("minutes_downgrade", true),
    UPGRADE("upgrade"),
    HARD_BLOCKING("blocked"),
    FIRST_STEP("first_offer"),
    PLAN_SELECTION_REGULAR("plan_selection_regular"),
    PLAN_SELECTION_OFFER("plan_selection_special_offer"),
    WATCH("watch_license"),
    PREMIUM("premium"),
    INTRODUCTORY_OFFER("introductory_offer"),
    OTHER("other");

    val shouldInvalidateMinutes: Boolean
        get() = invalidatesMinutes
}
