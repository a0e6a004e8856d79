/*
 * Routes help requests from the SupportStarter interface to three destinations: full-screen web
 * views of the help site, the support chat, and an in-app article screen. Web URLs are
 * config.helpUrl with query parameters from faqParamsProvider appended, and the screen name or
 * referrer is passed along to the web view. Opening the chat always tracks an analytics event for
 * the currently selected child first. Null screen names become empty strings before they reach
 * these helpers.
 */
package org.nordatra.app.faq

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.faq.FaqParamsProvider
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportScreenName
import org.nordatra.support.api.SupportStarter
import unnamed.ActivityStackProvider
import unnamed.AppConfig
import unnamed.BottomSheetArguments
import unnamed.IntercomStarter
import unnamed.MapUtils
import unnamed.WebViewPresentation
import unnamed.WebViewStarter
import unnamed.appendParams

class FaqNavigator(
    private val faqParamsProvider: FaqParamsProvider,
    private val childrenUtils: ChildrenUtils,
    private val analyticsTracker: AnalyticsTracker,
    private val config: AppConfig,
    private val webViewStarter: WebViewStarter,
    private val intercomStarter: IntercomStarter,
    private val activityStackProvider: ActivityStackProvider,
    private val navigatorHolder: NavigatorHolder
) : SupportStarter {

    /**
     * Both openFaq overloads reduce to openWebPage; a null SupportScreenName or a null screen name
     * becomes an empty string.
     */
    override fun openFaq(activity: Activity, childId: String?, screenName: SupportScreenName?) {
        openWebPage(activity, childId, screenName?.value.orEmpty())
    }

    override fun openFaq(activity: Activity, childId: String?, screenName: String?) {
        openWebPage(activity, childId, screenName.orEmpty())
    }

    /**
     * Chat opened through the interface needs no load callback, so an empty lambda is passed.
     */
    override fun openChat(screen: String?) {
        openSupport(screen.orEmpty()) {}
    }

    /**
     * This interface entry shows the in-app ArticleFragment with no referrer, not the web-view
     * openArticle below.
     */
    override fun openArticle(activity: FragmentActivity, articleId: Int, tag: String?) {
        openArticleFragment(activity, articleId, tag, null)
    }

    fun openSupport(screen: String, onLoaded: () -> Unit) {
        // Analytics params use the selected child's id, not a caller-supplied one, together with
        // the screen name.
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "help_center_click_support",
                faqParamsProvider.get(childrenUtils.getSelectedChild().childId, screen),
                true
            )
        )
        intercomStarter.openIntercomChat(
            MapUtils.createIntercomMap(),
            screen
        ) {
            // onLoaded runs only when the chat starter invokes its completion callback.
            onLoaded()
        }
    }

    fun openFromCurrentActivity(childId: String?, screenName: SupportScreenName?) {
        // When no activity is current, the request is dropped without any effect.
        activityStackProvider.currentActivity?.let {
            openFaq(activity = it, childId = childId, screenName = screenName)
        }
    }

    fun openWebPage(activity: Activity, childId: String?, screenName: String, referrer: String? = null) {
        // The screen name feeds both the query parameters and the from field; referrer defaults to
        // null and is forwarded as openAfterParentAuth.
        val url = config.helpUrl.appendParams(
            faqParamsProvider.get(childId, screenName)
        )
        webViewStarter.showWebView(
            context = activity,
            fragmentContext = BottomSheetArguments(
                presentation = WebViewPresentation.FULL_SCREEN,
                url = url,
                from = screenName,
                openAfterParentAuth = referrer
            )
        )
    }

    fun openArticle(activity: Activity, childId: String?, articleId: Int, referrer: String?) {
        // Screen name is null here and the article id is added as an id pair, so article 42 adds
        // id to 42; a null referrer gives an empty from value.
        val url = config.helpUrl.appendParams(
            faqParamsProvider.get(childId, null) + ("id" to articleId.toString())
        )
        webViewStarter.showWebView(
            context = activity,
            fragmentContext = BottomSheetArguments(
                presentation = WebViewPresentation.FULL_SCREEN,
                url = url,
                from = referrer.orEmpty(),
                openAfterParentAuth = referrer
            )
        )
    }

    fun openArticleFragment(activity: FragmentActivity, articleId: Int, tag: String?, referrer: String?) {
        // Nothing is shown when no navigator is set; the tag and referrer are handed to the
        // fragment factory.
        navigatorHolder.navigator?.showScreen(ArticleFragment.newInstance(articleId, tag, referrer))
    }
}
