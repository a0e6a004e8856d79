/*
 * Routes away from an activity as soon as it attaches. With exactly one child it opens that
 * child's screen, otherwise the children list, then it finishes the attached activity. On detach
 * it finishes the given activity, or, when none is given, passes the finish step to the current
 * navigator.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity

class ChildrenNavigator(
    private val childrenInteractor: ChildrenInteractor,
    private val navigatorHolder: NavigatorHolder,
): ActivityCallback {

    override fun onAttach(activity: Activity?) {
        activity?.let {
            val children = childrenInteractor.getChildren()

            // Zero children also takes the list branch, because only a count of exactly one opens
            // a child directly.
            if (children.size == 1) {
                val child = children.first()
                BaseParentActivity.starter.openForChild(
                    parent = activity,
                    childUuid = child.childId
                )
            } else {
                ChildrenListActivity.starter.open(parent = activity)
            }

            activity.finish()
        }
    }

    override fun onDetach(activity: Activity?) {
        // If the holder has no navigator at that moment, nothing is finished.
        activity?.let(::goBackFromParentInternal) ?: navigatorHolder.getNavigator()?.navigate(::goBackFromParentInternal)
    }

    private fun goBackFromParentInternal(activity: Activity) {
        activity.finish()
    }

}
