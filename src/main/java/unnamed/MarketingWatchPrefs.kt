/*
 * Exposes four values of the given SharedPreferences as delegated properties, each under a fixed
 * key. Two are booleans and two are strings that default to empty.
 */
package unnamed

import android.content.SharedPreferences

class MarketingWatchPrefs(prefs: SharedPreferences) {
	var isMarketingWatchConfirm: Boolean by prefs.booleanPreference("pref_marketing_watch_confirm")
	var isMarketingWebViewShown: Boolean by prefs.booleanPreference("pref_marketing_web_view_shown")
	var marketingWatchMedia: String by prefs.stringPreference("pref_marketing_watch_media", "")
	var marketingWatchCampaign: String by prefs.stringPreference("pref_marketing_watch_campaign", "")
}
