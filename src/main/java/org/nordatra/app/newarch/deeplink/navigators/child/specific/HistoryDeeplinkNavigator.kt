/*
 * Opens the history function for a child. The order is the deeplink's approved child, then the
 * selected child, then the first approved child, with no further filter.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.functions.HistoryFunction
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class HistoryDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.History>() {
    override fun selectChild(deeplink: Deeplink.Child.History): Child? =
        getChildById(deeplink.childId) ?:
        getCurrentChild() ?:
        anyApprovedChild { true }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.History, referrer: String?) {
        // A null referrer becomes an empty string for showFunction.
        HistoryFunction().showFunction(topActivity, child, referrer.orEmpty())
    }
}
