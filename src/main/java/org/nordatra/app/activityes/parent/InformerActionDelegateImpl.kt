/*
 * Handles a tap on an informer by resolving its click deeplink through the web-screen mapper. Only
 * when a deeplink resolves does it record an analytics event and then route to that deeplink.
 */
package org.nordatra.app.activityes.parent

import android.app.Activity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.app.newarch.deeplink.navigators.DeeplinkNavigator
import org.nordatra.informer.InformerModel
import org.nordatra.informer.domain.getClickDeeplink

internal class InformerActionDelegateImpl(
    private val deeplinkMapper: WebScreenDeeplinkMapper,
    private val deeplinkNavigator: DeeplinkNavigator,
    private val analytics: AnalyticsTracker,
) : InformerActionDelegate {

    override fun onInformerClicked(model: InformerModel, activity: Activity) {
        // The mapper is called with a null second argument. If getClickDeeplink yields null,
        // nothing is tracked and nothing is routed.
        model.getClickDeeplink { deeplinkMapper.map(it, null) }?.let {
            // Tracking runs before routing, and the event name embeds errorId; for example,
            // errorId "42" gives "informer_click_42".
            analytics.track(AnalyticsEvent.Empty("informer_click_${model.errorId}"))
            deeplinkNavigator.route(it, null)
        }
    }

}
