package org.nordatra.appusage.superparentchild.data

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/** The lock status feature works on this phone once the app may read the usage of apps. */
class SettingsStore(private val context: Context) {
    // A guess: the feature is on while the app may read app usage.
    fun isEnabled(): Boolean {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
    }
}
