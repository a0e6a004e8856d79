/*
 * Decides how a child deeplink is opened: from the current top activity, after starting
 * ParentActivity over it, or after restarting the app from LauncherActivity. The choice depends on
 * four things: whether the child exists, whether there is a top activity, which child is selected,
 * and whether ParentActivity is in the back stack. Ready returns the activity to navigate from.
 * Creating means an activity was started carrying the deeplink and referrer as extras.
 */
package org.nordatra.app.newarch.deeplink.context

import org.nordatra.app.activityes.parent.oldui.ParentActivity
import android.app.Activity
import android.content.Context
import android.content.Intent

import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.base.navigation.task.ActivitiesStackProvider
import org.nordatra.deeplink.Deeplink
import org.nordatra.deeplink.putDeeplink
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils

internal class ChildContextCreator(
    private val context: Context,
    private val childrenUtils: ChildrenUtils,
    private val activityStackProvider: ActivitiesStackProvider,
    private val childrenInteractor: ChildrenInteractor
) {

    fun create(
        childId: String,
        deeplink: Deeplink.Child,
        referrer: String?
    ): ContextCreationResult {
        // A child id that ChildrenInteractor cannot resolve ends here with Failed, before any
        // activity is read or started.
        if (!isDesiredChildExist(childId)) return ContextCreationResult.Failed

        val topActivity = activityStackProvider.getTopActivity()
        val isInContext = isInContext(childId)
        val isParentActivityInBackStack =
            activityStackProvider.hasActivityInBackStack(PARENT_ACTIVITY)

        // Example: there is a top activity, ParentActivity is in the stack, child "A" is selected
        // and the link is for "B". That is not in context, and the stack already has
        // ParentActivity, so the launcher path restarts the task. With no top activity at all, the
        // launcher path is taken too.
        return if (topActivity != null && isInContext) {
            ContextCreationResult.Ready(topActivity)
        } else if (topActivity != null && !isParentActivityInBackStack) {
            startParentActivity(topActivity, deeplink, referrer, childId)
            ContextCreationResult.Creating
        } else {
            startLauncherActivity(deeplink, referrer)
            ContextCreationResult.Creating
        }
    }

    private fun isInContext(childId: String?) =
        if (childId != null)
            childrenUtils.getSelectedChildId() == childId &&
                    activityStackProvider.hasActivityInBackStack(PARENT_ACTIVITY)
        else
            activityStackProvider.hasActivityInBackStack(PARENT_ACTIVITY)

    private fun startLauncherActivity(deeplink: Deeplink.Child, referrer: String?) {
        val intent = Intent(context, LauncherActivity::class.java)
        // NEW_TASK lets the start run from a non-activity Context, and CLEAR_TASK empties the
        // existing task so the launcher becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (referrer != null) intent.putExtra("ar", referrer)
        val deeplinkIntent = intent.putDeeplink(deeplink)
        context.startActivity(deeplinkIntent)
    }

    private fun startParentActivity(
        topActivity: Activity,
        deeplink: Deeplink.Child,
        referrer: String?,
        childId: String?
    ) {
        // Scratch intent that gathers the deeplink and referrer for putExtras to copy. Unlike the
        // launcher path, a null referrer still sets the "ar" key here.
        val intent = Intent()
        intent.putDeeplink(deeplink)
        intent.putExtra("ar", referrer)
        // The extras the parent screen's start puts (the caller's intent first, then the child and
        // the referrer), as the launcher does.
        val parentIntent = Intent(topActivity, ParentActivity::class.java)
        parentIntent.putExtras(intent)
        parentIntent.putExtra("EXTRA_CHILD", childId)
        parentIntent.putExtra("ar", referrer)
        topActivity.startActivity(parentIntent)
    }

    private fun isDesiredChildExist(childId: String): Boolean =
        childrenInteractor.getChildById(childId) != null

    private companion object {
        val PARENT_ACTIVITY: String = ParentActivity::class.java.name
    }
}
