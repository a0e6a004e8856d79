/*
 * Lists paywall features; only the two sharing entries and PURCHASE are flagged as investment.
 */
package unnamed

internal enum class PaywallFeature(val isInvestment: Boolean) {
    SOUND_AROUND(false),
    SIGNAL(false),
    PLACES(false),
    APP_STAT(false),
    NONE(false),
    ROUTES(false),
    WHITELIST(false), ANTI_REMOVAL(false),
    SHARING_ROUTES(true), SHARING_ONE_DAY(true),
    PURCHASE(true),
}
