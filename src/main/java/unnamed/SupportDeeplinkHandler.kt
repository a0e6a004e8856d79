/*
 * Opens support content for a child from a support deeplink. selectChild picks the child, and
 * doFinalNavigation passes that child's id and the deeplink's referrer to FaqNavigator.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.faq.FaqNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

internal class SupportDeeplinkHandler (
    private val supportStarter: FaqNavigator,
    ) : ChildDeeplinkNavigator<Deeplink.Child.Support>() {

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.Support,
        referrer: String?
    ) {
        // Text (the screen name) takes priority over number (the article id) because each branch
        // returns. With neither set, nothing is opened.
        deeplink.screenName?.also {
            supportStarter.openWebPage(topActivity, child.childId, it, deeplink.referrer)
            return
        }

        deeplink.articleId?.also {
            supportStarter.openArticle(topActivity, child.childId, it, deeplink.referrer)
            return
        }
    }

    override fun selectChild(deeplink: Deeplink.Child.Support): Child? {
        // Tries the deeplink's child id first, then the current child, then any approved child,
        // since the predicate accepts all. Returns null only when all three find none.
        return getChildById(deeplink.childId) ?: getCurrentChild() ?: anyApprovedChild { true }
    }
}
