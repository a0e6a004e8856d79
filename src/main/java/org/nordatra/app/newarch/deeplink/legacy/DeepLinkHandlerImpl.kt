package org.nordatra.app.newarch.deeplink.legacy

import android.app.Activity
import android.content.Intent
import org.koin.java.KoinJavaComponent
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.navigation.INavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.extractDeeplink
import org.nordatra.deeplink.removeDeeplink
import unnamed.DeepLinkRouter
import unnamed.DeeplinkSource

/**
 * Routes the deeplink a host's intent carries through the app's DeepLinkRouter, with the intent's
 * referrer as source; a routed deeplink is taken off the intent so it is not routed twice. Without
 * a deeplink (or a router) nothing is routed. The host in front attaches its navigator.
 */
class DeepLinkHandlerImpl private constructor() : DeepLinkHandler {

    private val navigators = mutableListOf<INavigator>()

    /** The navigator of the host in front; null when none is attached. */
    val navigator: INavigator?
        get() = synchronized(navigators) { navigators.lastOrNull() }

    override fun handle(activity: Activity, intent: Intent?): Boolean {
        val deeplink = intent.extractDeeplink() ?: return false
        val router = KoinJavaComponent.getOrNull<DeepLinkRouter>(DeepLinkRouter::class.java) ?: return false
        val routed = router.route(deeplink, DeeplinkSource.getSource(intent))
        if (routed) intent.removeDeeplink()
        return routed
    }

    override fun hasScreenWithoutChild(intent: Intent): Boolean {
        val deeplink = intent.extractDeeplink() ?: return false
        return deeplink !is Deeplink.Child
    }

    override fun attachNavigator(navigator: INavigator) {
        synchronized(navigators) {
            navigators.remove(navigator)
            navigators.add(navigator)
        }
    }

    override fun detachNavigator(navigator: INavigator) {
        synchronized(navigators) { navigators.remove(navigator) }
    }

    companion object {
        private val handler by lazy { DeepLinkHandlerImpl() }

        @JvmStatic
        fun getInstance(): DeepLinkHandlerImpl = handler
    }
}
