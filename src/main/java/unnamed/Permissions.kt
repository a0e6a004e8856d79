package unnamed

interface Permissions {

    fun isEnabledForChild(): Boolean

    fun isSubscribed(): Boolean

    fun isVisible(): Boolean

    /**
     * Handles a back press; true when it was consumed.
     */
    fun handleBackPress(): Boolean = false

    /** Whether the screen lays out under the status bar; it then pads itself by the insets. */
    fun drawsUnderStatusBar(): Boolean = false

    /** Whether the screen lays out under the navigation bar. */
    fun drawsUnderNavigationBar(): Boolean = false

    /**
     * Every check returns true, whatever the child or subscription.
     */
    class AllGranted : Permissions {
        override fun isEnabledForChild() = true

        override fun isSubscribed() = true

        override fun isVisible() = true
    }
}
