/*
 * Implements the update check as a no-op that ignores the activity.
 */
package org.nordatra.app.utils.updater

import android.app.Activity

class UpdaterServiceImpl : UpdaterService {
    override fun checkForUpdates(activity: Activity) { }
}
