package unnamed

/** A paywall's price buttons' text size (PaywallPricesState's `type`). Written from its callers: not in the first commit. */
enum class TextSize { SMALL, MEDIUM }
