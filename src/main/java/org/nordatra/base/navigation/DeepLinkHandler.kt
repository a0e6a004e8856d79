package org.nordatra.base.navigation

import android.app.Activity
import android.content.Intent

/**
 * Routes a host's launch intents. The host attaches its navigator while in front, so routing
 * reaches the screen that is shown.
 */
interface DeepLinkHandler {
    /** True when the intent was routed. */
    fun handle(activity: Activity, intent: Intent?): Boolean

    /**
     * True when the intent carries a deeplink to a screen that needs no child, so a host that
     * shows no single child (the children list) can route it.
     */
    fun hasScreenWithoutChild(intent: Intent): Boolean
    fun attachNavigator(navigator: INavigator)
    fun detachNavigator(navigator: INavigator)
}
