/*
 * Handles stories deep links by picking a child with the usual fallback, then opening either one
 * story group or the whole stories list.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.app.stories.StoriesStarter
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class StoriesDeeplinkNavigator(
    private val storiesStarter: StoriesStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Stories>() {

    /**
     * The deeplink's child id comes first, then the current child, then any approved child.
     */
    override fun selectChild(deeplink: Deeplink.Child.Stories): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Stories, referrer: String?) {
        // The child is not used here; storyGroupId alone decides which screen opens.
        if (deeplink.storyGroupId != null) {
            storiesStarter.openStory(storyGroupId = deeplink.storyGroupId!!)
        } else {
            storiesStarter.openStories()
        }
    }
}
