/*
 * The companion holds pointer icons, and only default, the arrow, is public.
 */
package unnamed

interface TextStyles {

    companion object Defaults {
        val default = PointerIcons.arrow
        private val crosshair = PointerIcons.crosshair
        private val text = PointerIcons.text
        private val hand = PointerIcons.hand
    }
}
