/*
 * Enumerates four price badge kinds: three NEW variants and DEFAULT.
 */
package unnamed

enum class PriceBadgeType {
        NEW_PERCENT,
        NEW_ABSOLUTE,
        NEW_PRICES,
        DEFAULT
    }
