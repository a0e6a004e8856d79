/*
 * Backs an embedded web page for the MTS Junior flow: on creation it builds the page URL from the
 * fragment's url or the configured landing URL with the user's token appended, and exposes it and
 * a loading flag as state flows. The view reports lifecycle, page-load and deeplink events, which
 * drive analytics tracking and navigation through the router. Deeplinks are matched on their last
 * path segment or host to pick the sign-in, success or error route. A private flag set by
 * onScanUrl decides whether onTrackCloseMtsSite reports a buy-screen close, and that report clears
 * it.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.externalWebView.viewModel

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJrRouter
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorAnalyticsFacade
import org.nordatra.app.experiments.mtsJuniorExperiment.externalWebView.MtsExternalWebFragmentContext
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.ext.getParams
import org.nordatra.config.ConfigProvider

internal class MtsExternalWebViewModel(
    private val fragmentContext: MtsExternalWebFragmentContext,
    private val mtsJrRouter: MtsJrRouter,
    private val analyticsFacade: MtsJuniorAnalyticsFacade,
    userManager: UserManager,
    configProvider: ConfigProvider,
) : ViewModel(), MtsExternalWebViewOutput {

    /**
     * Set only by onScanUrl for AUTH_THEN_LANDING and cleared by onTrackCloseMtsSite, so a buy
     * close is tracked there only after a scan.
     */
    private var isMtsSiteJr = false
    override val urlFlow = MutableStateFlow("")
    override val progressFlow = MutableStateFlow(false)

    init {
        val token = userManager.user?.token
        fragmentContext.url?.let {
            urlFlow.value = "$it&u=$token"
        } ?: run {
            urlFlow.value = configProvider.config.mtsLandingUrl + "?u=$token"
        }
    }

    override fun onViewCreated() {
        // An explicit url or the junior-site flag counts as the buy screen, otherwise the landing;
        // onDestroyed applies the same split so shown and close events match.
        if (fragmentContext.isMtsJrSite || fragmentContext.url != null) {
            analyticsFacade.trackScreenBuyShown(fragmentContext.referrer)
        } else {
            analyticsFacade.trackScreenLandingShown(fragmentContext.referrer)
        }
    }

    override fun onScanUrl() {
        when (fragmentContext.type) {
            MtsJuniorType.AUTH_THEN_LANDING -> {
                analyticsFacade.trackScreenBuyShown(fragmentContext.referrer)
                changeMtsFlag(true)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onDestroyed() {
        if (fragmentContext.url == null && !fragmentContext.isMtsJrSite) {
            analyticsFacade.trackScreenLandingClose(fragmentContext.referrer)
        } else {
            analyticsFacade.trackScreenBuyClose(fragmentContext.referrer)
        }
    }

    override fun onDeeplinkReceived(link: String) {
        val uri = Uri.parse(link)
        val action: String = uri.lastPathSegment ?: uri.host ?: ""
        val params = uri.getParams()
        // The optional "param" query value is passed on only to the web sign-in route.
        val param = params[PARAM_NAME] as String?

        when (action) {
            DEFAULT_LINK -> {
                mtsJrRouter.goToWebSso(fragmentContext.type, fragmentContext.referrer, param)
            }
            SUCCESS_LINK -> {
                analyticsFacade.trackScreenBuySuccess(fragmentContext.referrer)
                mtsJrRouter.goToSuccessScreen(fragmentContext.type, fragmentContext.referrer)
            }
            FAIL_LINK -> {
                mtsJrRouter.goToErrorScreen("Нет подписки", fragmentContext.type, fragmentContext.referrer)
            }
            else -> {
                //do nothing
            }
        }
    }

    private fun changeMtsFlag(isMtsSite: Boolean) {
        isMtsSiteJr = isMtsSite
    }

    override fun onClose() {
        mtsJrRouter.close()
    }

    override fun onTrackCloseMtsSite() {
        if (isMtsSiteJr) {
            analyticsFacade.trackScreenBuyClose(fragmentContext.referrer)
            changeMtsFlag(false)
        }
    }

    override fun onPageStarted() {
        // True from page start until onPageFinished, mirroring whether the page is loading.
        progressFlow.value = true
    }

    override fun onPageFinished() {
        progressFlow.value = false
    }

    private companion object {
        const val DEFAULT_LINK = "mts_junior_default"
        const val SUCCESS_LINK = "mts_junior_success"
        const val FAIL_LINK = "mts_junior_fail"
        const val PARAM_NAME = "param"

    }
}
