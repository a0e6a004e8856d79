package unnamed

internal interface ResourceCloser : BaseView {
    /**
     * Adds close() to BaseView; callers decide when it runs.
     */
    fun close()
}
