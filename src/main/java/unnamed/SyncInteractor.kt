package unnamed

/**
 * Keeps the app's network clock in step while the app runs (App starts it in the main process: the
 * periodic synchronization of [TimeSynchronizer], SntpTimeProvider; the user's data itself is reloaded
 * by the services DataUpdater).
 */
fun interface SyncInteractor {
    fun start()
}
