/*
 * Opens the create safe area screen, centred on a child's location. Every step of the fallback
 * chain keeps a child only if hasLocation() is true. The order is the deeplink's approved child,
 * then the selected child, then any approved child with a location. doFinalNavigation reads
 * childLocation with a non-null assertion on the strength of that filter.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class CreatePlaceDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.CreatePlace>() {
    override fun selectChild(deeplink: Deeplink.Child.CreatePlace): Child? =
        getChildById(deeplink.childId)?.takeIfHasLocation() ?:
        getCurrentChild()?.takeIfHasLocation() ?:
        anyApprovedChild { it.hasLocation() }

    /**
     * This is shared by the first two fallback steps so that they apply the same hasLocation()
     * check as the last one.
     */
    private fun Child.takeIfHasLocation(): Child? = takeIf { it.hasLocation() }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.CreatePlace, referrer: String?) {
        // The assertion relies on selectChild having returned only children that passed
        // hasLocation().
        val childLocation = child.childLocation!!
        // If childId is null, the method returns without showing any screen. The referrer stays
        // nullable here.
        val args: CreateSafeAreaArgs = CreateSafeAreaArgs.Create(childLocation.la, childLocation.lo, child.childId ?: return, referrer)
        // 15 is the id of the create safe area screen
        BackwardCompatibilityUtils.showScreen(topActivity, 15, CreateSafeAreaArguments(args))
    }
}
