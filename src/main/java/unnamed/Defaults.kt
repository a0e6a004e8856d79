/*
 * Supplies a shared default configuration built from five empty maps.
 */
package unnamed

object Defaults {
    val DEFAULT: ConfigType = ConfigImpl(
        mapOf(),
        mapOf(),
        mapOf(),
        mapOf(),
        mapOf()
    )
}
