package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class PlacesDeeplinkHandler(
    private val placesStarter: PlacesStarter,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<DeeplinkModel.Deeplink.Places>() {

    override fun resolveChild(deeplink: DeeplinkModel.Deeplink.Places): Child? {
        return childSelectUtil.findChild(deeplink.childId)
    }

    override fun startPlacesFromDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.Places,
        referrer: String?
    ) {
        // Every deeplink opens Places as a PUSH entry; the deeplink's own fields and the referrer
        // are not passed on.
        placesStarter.startPlaces(
            childId = child.childId,
            from = PlacesStarter.EntryPoint.PUSH
        )
    }
}
