/*
 * Declares a screen's configure step on a StateStore; animation and dismissal default to off.
 */
package unnamed

interface ConfigurableScreen : ModifierNodeProvider {

    fun StateStore.onConfigure()

    fun isAnimated(): Boolean = false

    fun isDismissible(): Boolean = false
}
