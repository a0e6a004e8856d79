/*
 * Opens the parent chat screen for a child chosen with no platform or feature filter. The order is
 * the deeplink's approved child, then the selected child, then the first approved child.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.activityes.functions.ChatParentActivity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class ChatDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.Chat>() {
    override fun selectChild(deeplink: Deeplink.Child.Chat): Child? =
        getChildById(deeplink.childId) ?:
        getCurrentChild() ?:
        anyApprovedChild { true }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Chat, referrer: String?) {
        ChatParentActivity.show(topActivity, child)
    }
}
