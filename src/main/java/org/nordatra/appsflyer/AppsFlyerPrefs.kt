/*
 * Three properties stored in prefs through the boolean and string delegates; the facade writes
 * channelValue, whose default is empty.
 */
package org.nordatra.appsflyer

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.string

class AppsFlyerPrefs(prefs: SharedPreferences) {
    var isMarketingWatchConfirm by prefs.boolean("pref_marketing_watch_confirm")
    var isMarketingWebViewShown by prefs.boolean("pref_marketing_web_view_shown")
    var channelValue by prefs.string("pref_channel_value", "")
}
