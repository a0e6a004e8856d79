/*
 * Handles a COPPA target deeplink by starting the COPPA flow for the current child and the
 * deeplink's group id, and only does so when an activity is on top of the stack. The returned flag
 * reports whether a top activity existed, not whether the COPPA flow finished.
 */
package unnamed

import org.nordatra.app.activityes.parent.common.BaseParentActivity

class CoppaDeeplinkNavigator(
    private val activityStackProvider: ActivitiesStackProvider,
    private val coppaStarter: CoppaStarter,
    private val childrenUtils: ChildrenUtils
) {
    fun handleDeeplink(deeplink: ChildEvent.CoppaTarget): Boolean {
        val activity = activityStackProvider.getTopActivity()
        if (activity != null) {
            val child = childrenUtils.getChild()
            coppaStarter.start(
                child = child,
                groupId = deeplink.groupId
            ) {
                // Runs as coppaStarter's callback: it opens the parent screen for this child, and
                // the activity that started the flow is finished afterwards.
                BaseParentActivity.openForChild(activity, null, null, child.childId)

                activity.finish()
            }
        }

        return activity != null
    }
}
