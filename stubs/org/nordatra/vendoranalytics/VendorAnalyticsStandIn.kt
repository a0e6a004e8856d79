// Stand-in for the vendor event-analytics SDK behind VendorAnalytics (not served by any registry): it sends nothing.
package org.nordatra.vendoranalytics

import android.content.Context
import org.nordatra.analytics.domain.VendorAnalytics

class VendorAnalyticsStandIn : VendorAnalytics {
    override fun initialize(context: Context, isDebug: Boolean) {}

    override fun setEnabled(enabled: Boolean) {}

    override fun onEvent(name: String) {}
}
