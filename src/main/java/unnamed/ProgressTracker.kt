package unnamed

/** Whether a progress (a modal loader) is showing over the screen in the foreground; dismiss closes it. */
interface ProgressTracker {
    fun isActive(): Boolean
    fun dismiss()
}
