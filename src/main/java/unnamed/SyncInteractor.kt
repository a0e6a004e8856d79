package unnamed

/**
 * Keeps the app's data in step with the server while the app runs (DataUpdater's start).
 */
fun interface SyncInteractor {
    fun start()
}
