/*
 * Handles map-target deeplinks by resolving the child from the deeplink's child id, then opening a
 * map destination when the deeplink names one.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class ChildDeeplinkHandler(
    private val childSelectUtil: ChildSelectUtil,
    private val mapDestinationsProvider: MapDestinationsProvider
) : DeeplinkHandler<DeeplinkModel.Deeplink.MapTarget>() {
    override fun extractChild(deeplink: DeeplinkModel.Deeplink.MapTarget): Child? {
        // Returns whatever selectChild yields for the id, including null.
        return childSelectUtil.selectChild(deeplink.childId)
    }

    override fun openDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.MapTarget,
        referrer: String?
    ) {
        when (val mapType = deeplink.mapType) {
            // DEFAULT opens nothing; only a Destination map type reaches the destinations
            // provider.
            MapType.DEFAULT -> Unit
            is MapType.Destination -> mapDestinationsProvider.openDestination(deeplink.mapType)
        }
    }
}
