package unnamed

/**
 * Keeps the app's data in step with the server while the app runs (App starts it; the user's
 * data itself is reloaded by the services DataUpdater).
 */
fun interface SyncInteractor {
    fun start()
}
