package unnamed

import org.nordatra.app.utils.updater.UpdaterService

/**
 * Checks the store for a newer version of the app from the activity on top, when there is one.
 */
class AppUpdater(
    private val currentActivity: CurrentActivityProvider,
    private val updaterService: UpdaterService
) {
    fun start() {
        currentActivity.get()?.let { updaterService.checkForUpdates(it) }
    }
}
