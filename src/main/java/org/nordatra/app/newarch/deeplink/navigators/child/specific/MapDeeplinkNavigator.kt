package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

/** The child's map: the child's context (the parent screen for that child) is the whole target. */
class MapDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.Map>() {

    override fun selectChild(deeplink: Deeplink.Child.Map): Child? = getChildById(deeplink.childId)

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Map, referrer: String?) = Unit
}
