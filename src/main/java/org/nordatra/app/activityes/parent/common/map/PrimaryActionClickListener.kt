package org.nordatra.app.activityes.parent.common.map

import android.view.View
import kotlin.jvm.functions.Function1
import unnamed.MapMainSubscriptionBanner

internal class PrimaryActionClickListener(private val subscriptionBanner: MapMainSubscriptionBanner) : Function1<View, Unit> {
    /**
     * Only valid for a Titled banner; any other banner subtype throws
     * ClassCastException when clicked.
     */
    override operator fun invoke(view: View) {
        (subscriptionBanner as MapMainSubscriptionBanner.Titled).onClick()
    }
}
