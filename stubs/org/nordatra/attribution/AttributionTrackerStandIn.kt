// Stand-in for the vendor's install-attribution SDK behind AttributionTracker (not served by any registry): it
// sends nothing; it keeps, in its own preferences, the project token it was started with and the time it first
// saw this install, as the SDK does before reporting an install.
package org.nordatra.attribution

import android.content.Context
import unnamed.AttributionTracker

class AttributionTrackerStandIn : AttributionTracker {
    override fun init(context: Context, token: String) {
        val prefs = context.getSharedPreferences("attribution_sdk", Context.MODE_PRIVATE)
        val editor = prefs.edit().putString("project_token", token)
        if (!prefs.contains("first_seen")) editor.putLong("first_seen", System.currentTimeMillis())
        editor.apply()
    }
}
