/*
 * Opens the app statistics function for an Android child. The fallback order is the deeplink's
 * approved child, then the selected child, then the first approved child. Each candidate is kept
 * only if it is Android.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.functions.AppStatFunction
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class AppStatDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.AppStat>() {
    override fun selectChild(deeplink: Deeplink.Child.AppStat): Child? =
        getChildById(deeplink.childId)?.takeIf { it.isAndroid() } ?:
        getCurrentChild()?.takeIf { it.isAndroid() } ?:
        anyApprovedChild { it.isAndroid() }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.AppStat, referrer: String?) {
        // A null referrer is passed on as an empty string.
        AppStatFunction().showFunction(topActivity, child, referrer.orEmpty())
    }
}
