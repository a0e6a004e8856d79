/*
 * Keeps step-connection progress flags as delegated properties over a SharedPreferences instance
 * and exposes one of them through ConnectionPreferences.
 */
package org.nordatra.app.stepConnection

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean_
import unnamed.ConnectionPreferences

class StepConnectionPrefs(prefs: SharedPreferences) : ConnectionPreferences {
    /**
     * Each flag goes through boolean_ with its own key and false as its default, so every key here
     * must stay distinct.
     */
    var isStepConnection by prefs.boolean_(key = "pref_step_connection_begin", defaultValue = false)
    var isSmsFlag by prefs.boolean_(key = "pref_step_connection_sms_flag", defaultValue = false)
    var isStepConnectionCompleted by prefs.boolean_(key = "pref_step_connection_completed", defaultValue = false)
    var isScreenSettingSuccess by prefs.boolean_(key = "pref_step_connection_screen_setting_success", defaultValue = false)
    var isScreenLanding by prefs.boolean_(key = "pref_step_connection_screen_landing", defaultValue = false)
    var isScreenShareLink by prefs.boolean_(key = "pref_step_connection_screen_share_link", defaultValue = false)
    var isScreenCodeStep by prefs.boolean_(key = "pref_step_connection_screen_code_step", defaultValue = false)

    /**
     * Only the begin flag decides this result; the completed, SMS and screen flags have no effect
     * on it.
     */
    override fun isConnectionStarted(): Boolean = isStepConnection
}
