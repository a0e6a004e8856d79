/*
 * Starts the live sound function. Its two collaborators come in through the constructor, while the
 * base class still injects its own. Each step of the child fallback chain keeps a child only if
 * sound is reported enabled for that child's id.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

class LiveDeeplinkNavigator(
    private val soundEnabledInteractor: SoundEnabledInteractor,
    private val liveStarter: LiveStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Live>() {
    override fun selectChild(deeplink: Deeplink.Child.Live): Child? =
        getChildById(deeplink.childId)?.takeIfLiveEnabled() ?:
        getCurrentChild()?.takeIfLiveEnabled() ?:
        anyApprovedChild { it.takeIfLiveEnabled() != null }

    private fun Child.takeIfLiveEnabled(): Child? {
        // A null childId makes the comparison false, so that child is skipped. Only an exact true
        // from checkIsEnabledWithoutUpdate counts as enabled.
        return takeIf { childId?.let(soundEnabledInteractor::checkIsEnabledWithoutUpdate) == true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Live, referrer: String?) {
        // liveStarter receives only the activity and the possibly null referrer, not the chosen
        // child.
        liveStarter.startFunction(topActivity, referrer)
    }
}
