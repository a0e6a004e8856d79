/*
 * Exposes one channel string kept in SharedPreferences under pref_channel_from_appsflyer through
 * the string delegate.
 */
package org.nordatra.app.appsflyerHandler

import android.content.SharedPreferences
import org.nordatra.base.utils.string

internal class ConversionPrefs(prefs: SharedPreferences) {
    var channelResource: String by string(prefs, "pref_channel_from_appsflyer", "")
}
