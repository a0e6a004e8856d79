/*
 * Handles signal deep links by picking a child that is not a watch, then showing the parent signal
 * screen for it.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.signal.parent.SignalParentActivity

class SignalDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.Signal>() {

    /**
     * Each step rejects watches: a watch from the deeplink id falls through to the current child,
     * and then to any approved non-watch child.
     */
    override fun selectChild(deeplink: Deeplink.Child.Signal): Child? {
        return (getChildById(deeplink.childId)?.let { if (it.isWatch()) null else it })
            ?: getCurrentChild()?.let { if (it.isWatch()) null else it }
            ?: anyApprovedChild(condition = { !it.isWatch() })
    }

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.Signal,
        referrer: String?
    ) {
        // With no childId nothing is shown; the referrer is passed through.
        SignalParentActivity.show(topActivity, child.childId ?: return, referrer)
    }

}
