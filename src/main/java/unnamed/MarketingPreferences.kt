/*
 * Exposes three marketing settings as properties backed by SharedPreferences keys, with a default
 * given for the channel value.
 */
package unnamed

import android.content.SharedPreferences

class MarketingPreferences(prefs: SharedPreferences) {
    var isMarketingWatchConfirm by prefs.booleanPreference("pref_marketing_watch_confirm")
    var isMarketingWebViewShown by prefs.booleanPreference("pref_marketing_web_view_shown")
    var channelValue by prefs.stringPreference("pref_channel_value", "")
}
