package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class LocationWidgetDeeplinkHandler constructor(
    private val locationWidgetInstructionsStarter: InstructionsStarter,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<DeeplinkModel.Deeplink.LocationWidgetInstruction>() {

    /**
     * Tries the deeplink's child id, then the selected child, then any child; null only if all
     * three fail.
     */
    override fun extractChild(deeplink: DeeplinkModel.Deeplink.LocationWidgetInstruction): Child? {
        return childSelectUtil.findChildById(deeplink.childId)
            ?: childSelectUtil.getSelectedChild()
            ?: childSelectUtil.findChild(AlwaysTrueChildPredicate)
    }

    override fun openDeeplink(topActivity: Activity, child: Child, deeplink: DeeplinkModel.Deeplink.LocationWidgetInstruction, referrer: String?) {
        // A null referrer is passed on as an empty string.
        locationWidgetInstructionsStarter.startInstructions(
            referrer = referrer.orEmpty()
        )
    }
}
