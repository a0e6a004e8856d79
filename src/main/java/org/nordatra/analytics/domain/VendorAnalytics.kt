package org.nordatra.analytics.domain

import android.content.Context

/** A vendor's event analytics next to the app's own: started once with the app, then given event names. */
interface VendorAnalytics {
    fun initialize(context: Context, isDebug: Boolean)

    fun setEnabled(enabled: Boolean)

    fun onEvent(name: String)
}
