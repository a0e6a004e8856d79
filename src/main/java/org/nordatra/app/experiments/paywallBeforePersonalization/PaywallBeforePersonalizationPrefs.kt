/*
 * Stores, in SharedPreferences under "pref_paywall_closed", whether the paywall was closed.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization

import android.content.SharedPreferences
import org.nordatra.base.utils.boolean

class PaywallBeforePersonalizationPrefs(
    prefs: SharedPreferences
) {
    var isPaywallClosed: Boolean by prefs.boolean(
        key = "pref_paywall_closed"
    )
}
