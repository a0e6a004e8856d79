/*
 * Menu click action that records an analytics event and then shows the promo code activation
 * pop-up.
 */
package org.nordatra.app.views.menu.menuItemFactories

import android.content.Context

import androidx.fragment.app.FragmentActivity

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUp
import org.nordatra.family.parent.Child
import org.koin.java.KoinJavaComponent.get

internal object ActivatePromocodeClickAction : (Context, Child) -> Unit {
    override fun invoke(context: Context, child: Child) {
        // The tracker is resolved from Koin on each click, and the event is sent before the cast
        // below, so it is recorded even when no pop-up appears.
        get<AnalyticsTracker>(AnalyticsTracker::class.java).track(
                AnalyticsEvent.Empty("activate_promo_code", true, true)
        )
        // The pop-up takes a FragmentActivity; for any other context, as? yields null and the
        // action returns without showing anything.
        ActivatePromocodePopUp.show(context as? FragmentActivity ?: return)
    }
}
