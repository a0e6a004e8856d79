/*
 * Contract exposing app name and icon as Int values, plus uid.
 */
package org.nordatra.support.referral

interface AppConfigProvider {
    val appNameRes: Int

    val appIconRes: Int

    val uid: String
}
