package org.nordatra.app.faq

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.model.AnalyticsEvent
import unnamed.ActivityStackProvider
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BottomSheetArguments
import unnamed.ChildrenUtils
import unnamed.FaqParamsProvider
import unnamed.IntercomStarter
import unnamed.MapUtils
import unnamed.NavigatorHolder
import unnamed.SupportStarter
import unnamed.WebViewPresentation
import unnamed.WebViewScreenType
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
     * Opens the help start page for this screen, leaving referrer at its default.
     */
    override fun openFaq(activity: Activity, childId: String?, screenName: WebViewScreenType) {
        openWebPage(activity, childId, screenName.value)
    }

    override fun openSupport(screen: String, onLoaded: () -> Unit) {
        // The child id comes from the current child, not from any caller.
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "help_center_click_support",
                faqParamsProvider.buildParams(relatedChildId = childrenUtils.child.childId, screen = screen),
                true
            )
        )
        intercomStarter.openIntercomChat(
            MapUtils.createIntercomMap(),
            screen
        ) {
            // onLoaded is handed to the chat starter as its callback instead of being called here.
            onLoaded()
        }
    }

    override fun openFromCurrentActivity(childId: String?, screenName: WebViewScreenType) {
        // Does nothing when there is no current activity.
        activityStackProvider.currentActivity?.let {
            openFaq(activity = it, childId = childId, screenName = screenName)
        }
    }

    override fun openWebPage(activity: Activity, childId: String?, screenName: String, referrer: String?) {
        val url = config.helpUrl.appendParams(
            faqParamsProvider.buildParams(relatedChildId = childId, screen = screenName)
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

    override fun openArticle(activity: Activity, childId: String?, articleId: Int, referrer: String?) {
        // Same help URL as openWebPage, but carrying the article id instead of a screen name.
        val url = config.helpUrl.appendParams(
            faqParamsProvider.buildParams(relatedChildId = childId, faqArticleId = articleId.toString())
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

    override fun openArticleFragment(activity: FragmentActivity, articleId: Int, tag: String?, referrer: String?) {
        // Unlike openArticle, this shows the in-app article screen and does nothing when no
        // navigator is set.
        navigatorHolder.navigator?.showScreen(ArticleFragment.FACTORY.create(articleId, tag, referrer))
    }
}
