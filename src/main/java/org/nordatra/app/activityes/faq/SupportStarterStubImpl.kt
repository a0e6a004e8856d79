/*
 * Implements SupportStarter by opening help content: the FAQ in a full-screen web view, using the
 * configured link plus FaqParamsProvider's parameters; articles through ArticleActivity; and chat
 * through Intercom after logging an analytics event.
 */
package org.nordatra.app.activityes.faq

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.web.WebFullActivity
import org.nordatra.app.support.Support
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import unnamed.appendStringParams

class SupportStarterStubImpl(
    private val faqParamsProvider: FaqParamsProvider,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val configProvider: ConfigProvider
) : SupportStarter {

    override fun openFaq(activity: Activity, childId: String?, screenName: SupportScreenName?) {
        // Delegates to the string overload; a null screen name stays null, and FaqParamsProvider
        // sends it as an empty screen.
        openFaq(activity, childId, screenName?.value)
    }

    override fun openFaq(activity: Activity, childId: String?, screenName: String?) {
        // The screen name goes both into the URL parameters and to WebFullActivity.
        val faqUrl = configProvider.config.faqLink.appendStringParams(faqParamsProvider.get(childId, screenName))
        WebFullActivity.start(activity, faqUrl, screenName)
    }

    override fun openArticle(activity: FragmentActivity, articleId: Int, tag: String?) {
        ArticleActivity.show(activity, articleId, tag)
    }

    override fun openChat(screen: String?) {
        // The event carries the same parameters as the FAQ URL, built for the currently selected
        // child.
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "help_center_click_support",
                faqParamsProvider.get(childrenUtils.getSelectedChild().childId, screen), true
            )
        )
        // Opened only after the event is tracked.
        Support.openIntercomChat(null, screen)
    }
}
