/*
 * Exposes a settings source's names, count and visibility, compact, debug and enabled flags.
 */
package unnamed

interface SettingsSource2 {
    fun getNames(): List<String>

    fun isVisible(): Boolean

    fun isCompact(): Boolean

    fun isDebug(): Boolean

    val isEnabled: Boolean

    fun getCount(): Int
}
