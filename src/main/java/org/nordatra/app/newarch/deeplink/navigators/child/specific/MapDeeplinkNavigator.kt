package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import android.content.Intent
import org.nordatra.app.activityes.parent.oldui.ParentActivity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

/** The child's map: the child's context (the parent screen for that child) is the whole target. */
class MapDeeplinkNavigator : ChildDeeplinkNavigator<Deeplink.Child.Map>() {

    override fun selectChild(deeplink: Deeplink.Child.Map): Child? = getChildById(deeplink.childId)

    /**
     * The child's parent screen stands in the back stack (the context is ready): it comes to the front, the
     * screens over it closed (CLEAR_TOP), and takes the intent itself (SINGLE_TOP) instead of opening a second copy.
     */
    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Map, referrer: String?) {
        val intent = Intent(topActivity, ParentActivity::class.java)
            .putExtra("EXTRA_CHILD", child.childId)
            .putExtra("ar", referrer)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        topActivity.startActivity(intent)
    }
}
