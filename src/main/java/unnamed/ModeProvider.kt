/*
 * Contract for supplying a mode, a FontWeight config and a style, with the default mode taken from
 * ModeDefaults.Default.
 */
package unnamed

interface ModeProvider {

    fun getDefaultMode(): Int = ModeDefaults.Default.mode

    fun getConfig(): FontWeight

    fun getStyle(): Int

    @Mode
    interface DefaultHolder

    companion object
}
