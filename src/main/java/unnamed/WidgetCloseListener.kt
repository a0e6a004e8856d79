package unnamed

interface WidgetCloseListener : BaseView {
    /**
     * isHardClose is passed as given, and the implementing view decides what it changes.
     */
    fun close(isHardClose: Boolean)
    fun dismiss()
}
