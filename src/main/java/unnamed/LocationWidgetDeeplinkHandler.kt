/*
 * Handles location widget instruction deeplinks by picking a child and then starting the location
 * widget instructions.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class LocationWidgetDeeplinkHandler constructor(
    private val locationWidgetInstructionsStarter: InstructionsStarter
) : ChildDeeplinkNavigator<Deeplink.Child.LocationWidgetInstruction>() {

    /**
     * Fallback order: the child with the deeplink's id, then the current child, then any approved
     * child.
     */
    override fun selectChild(deeplink: Deeplink.Child.LocationWidgetInstruction): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.LocationWidgetInstruction, referrer: String?) {
        // A null referrer is passed on as an empty string.
        locationWidgetInstructionsStarter.startInstructions(
            referrer = referrer.orEmpty()
        )
    }
}
