/*
 * Lists the promo sources, each carrying a lowercase string value that mirrors its name.
 */
package unnamed

enum class PromoSource(val value: String) {
    DEFAULT("default"),
    NONE("none"),
    ENGAGEMENT("engagement"),
    BEFORE_ENGAGEMENT("before_engagement"),
}
