package org.nordatra.app.activityes.parent.common.map

import android.view.View
import kotlin.jvm.functions.Function1
import unnamed.SubscriptionBanner

internal class SecondaryActionClickListener(private val subscriptionBanner: SubscriptionBanner) : Function1<View, Unit> {
    /**
     * Only valid for an ImageSubscriptionBanner; any other banner subtype throws
     * ClassCastException when clicked.
     */
    override operator fun invoke(view: View) {
        (subscriptionBanner as SubscriptionBanner.ImageSubscriptionBanner).onClick(view.context)
    }
}
