/*
 * Lists the subscription offer kinds; each maps to a path made from its constant name, and some
 * kinds also name an argument.
 */
package unnamed

enum class SubscriptionOfferType(
    private val withArgument: Boolean = false
) {

    REGULAR,
    UPGRADE_AFTER_SUCCESS(withArgument = true),
    UPGRADE_AFTER_SUCCESS_STARTER,
    BEAUTIFUL_OFFER,
    PREMIUM_ALL_SECOND_DAY,
    STATISTICS_TOGGLE,
    STATISTICS_PAYWALL(withArgument = true),
    UPGRADE_FULL,
    FOREVER_LICENSE,
    MINUTES,
    MINUTES_UNLIMITED,
    MINUTES_UNLIMITED_UPGRADE,
    INTERCOM_MINUTES,
    INTERCOM_SUBSCRIPTION,
    DOWNGRADE,
    MTS_JUNIOR,
    PREMIUM_FOR_UNPAID,
    UPGRADE_TO_YEAR,
    WITH_FEEDBACK,
    WITH_FEEDBACK_V4,
    CARDS,
    PREMIUM_ALL_TABLE,
    WATCH_LICENSE,
    PROMO_POPUP,
    HARD,
    FEED,
    BEFORE_FULL_REG,
    SUCCESS_STUB(withArgument = true),
    ENGAGING_SUCCESS_STARTER,
    ENGAGING_SUCCESS(withArgument = true),
    ENGAGING_SUCCESS_FUNCTIONS(withArgument = true),
    RESUBSCRIBE_SDK(withArgument = true);

    /**
     * For example, UPGRADE_FULL gives "/UPGRADE_FULL", so renaming a constant changes its path.
     */
    val path: String get() = "/$name"

    /**
     * Only constants built with withArgument = true, such as STATISTICS_PAYWALL, return
     * "argument"; every other constant returns null.
     */
    val argumentName: String? get() = if (withArgument) "argument" else null
}
