/*
 * Handles a child's places deeplink by resolving the child from the deeplink's id, then opening
 * the places screen with PUSH as the entry point; the deeplink and referrer are not forwarded.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class PlacesDeeplinkHandler(
    private val placesStarter: PlacesStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Places>() {

    override fun selectChild(deeplink: Deeplink.Child.Places): Child? {
        return getChildById(deeplink.childId)
    }

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.Places,
        referrer: String?
    ) {
        // Returns without navigating when the chosen child has no childId.
        placesStarter.startPlaces(
            childId = child.childId ?: return,
            from = PlacesStarter.EntryPoint.PUSH
        )
    }
}
