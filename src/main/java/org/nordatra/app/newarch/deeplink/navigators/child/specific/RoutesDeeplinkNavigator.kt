/*
 * Handles routes deep links by picking a child, then starting the routes screen for that child's
 * id from the top activity.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.routes.RoutesStarter

class RoutesDeeplinkNavigator(
    private val routesStarter: RoutesStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Routes>() {

    /**
     * Uses the same fallback: the deeplink's child, then the current child, then any approved
     * child.
     */
    override fun selectChild(deeplink: Deeplink.Child.Routes): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Routes, referrer: String?) {
        // A child without a childId makes the method return, so nothing opens.
        routesStarter.start(topActivity, child.childId ?: return)
    }
}
