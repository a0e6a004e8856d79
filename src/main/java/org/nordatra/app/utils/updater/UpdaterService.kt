package org.nordatra.app.utils.updater

import android.app.Activity

/**
 * Checks the store for a newer version of the app from [activity].
 */
interface UpdaterService {
    fun checkForUpdates(activity: Activity)
}
