/*
 * Models window appearance variants, each reporting whether it is transparent and whether its
 * status bar is light.
 */
package unnamed

sealed class WindowStyle {

    abstract val isTransparent: Boolean
    abstract val isStatusBarLight: Boolean

    class FullscreenStyle(
        val isFullscreen: Boolean,
        val isWhitePin: Boolean = false,
        val isDraggable: Boolean = true,
        override val isStatusBarLight: Boolean = true
    ) : WindowStyle() {
        /**
         * Starts false, and only this class can change it.
         */
        override var isTransparent: Boolean = false
            private set
    }

    object PopUpStyle : WindowStyle() {
        override val isTransparent: Boolean = false
        override val isStatusBarLight: Boolean = true

        /**
         * Equality and hash are fixed, so every PopUpStyle reference compares equal and hashes the
         * same.
         */
        override fun equals(other: Any?): Boolean = this === other || other is PopUpStyle

        override fun hashCode(): Int = -2061916191

        override fun toString(): String = "PopUp"
    }

    /**
     * Defaults to an opaque window with a light status bar.
     */
    class NoLimitsStyle(
        val isNoLimits: Boolean = true,
        override val isTransparent: Boolean = false,
        override val isStatusBarLight: Boolean = true
    ) : WindowStyle()
}
