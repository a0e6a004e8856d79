/*
 * Premium flow kinds, each with the string value it carries.
 */
package unnamed

enum class PremiumFlow(val value: String) {
    DEFAULT_TO_PREMIUM(value = "default_to_premium"),
    WITHIN_PREMIUM(value = "within_premium"),
    WITHIN_DEFAULT(value = "within_default")
}
