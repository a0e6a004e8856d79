package org.nordatra.app.appusage

import unnamed.AppHelpers

/** The app statistics' helpers that the event cards and the blocked-function rows call. */
object AppStatisticsUtils {

    /** An app's icon from its package name: the logo [AppHelpers] builds for it. */
    fun getAppIconUrl(packageName: String): String = AppHelpers.buildLogoUrl(packageName)
}
