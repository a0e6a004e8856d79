/*
 * Maps each child function to its string key; fromKey turns a key back into a value, falling back
 * to Noise for unknown keys.
 */
package unnamed

enum class ChildFunctionType(private val value: String) {
    SpecialOffer("special_offer"),
    Noise("noise"),
    Zones("zones"),
    Routes("routes"),
    AppStat("app_stat"),
    Whitelist("whitelist");

    companion object {
        fun fromKey(value: String): ChildFunctionType = values().find { it.getKey() == value } ?: Noise
    }

    fun getKey(): String = value
}
