package unnamed

/** Whether a dialog is showing over the screen in the foreground; dismiss closes it. */
interface DialogTracker {
    fun isActive(): Boolean
    fun dismiss()
}
