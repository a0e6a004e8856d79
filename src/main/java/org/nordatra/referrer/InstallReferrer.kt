package org.nordatra.referrer

import android.content.Context

/** Where the app was installed from: the installer package the system reports. */
class InstallReferrer(private val context: Context) {
    @Suppress("DEPRECATION")
    fun getPackageInstaller(): String? = context.packageManager.getInstallerPackageName(context.packageName)
}
