/*
 * Presents a web purchase screen whose starting URL is built once in init from the launch context
 * and the user id. It exposes the URL and a loading flag as state flows. Back and continue events
 * log either a landing event or a buy event, depending on whether a context URL or the site flag
 * is set. handleDeepLink maps the callback link to the router's web SSO, success or error screen.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.base.utils.ext.getParams
import org.nordatra.config.ConfigProvider

internal class MtsJuniorPresenter(
    private val fragmentContext: PurchaseOrigin,
    private val mtsRouter: MtsScreenRouter,
    private val analyticsFacade: MtsJuniorAnalyticsTracker,
    userProvider: UserProvider,
    config: ConfigProvider
) : BaseViewModel(), MtsJuniorContract {

    private val url = MutableStateFlow("")
    private val loading = MutableStateFlow(false)
    /**
     * onResume reports a buy close once and then clears this flag, so the event is not sent again.
     */
    private var pendingAnalytics: Boolean = false

    init {
        val userId = userProvider.get()?.id
        // With a context URL and any type other than MAIN_PAGE, the user id is appended as an
        // extra query parameter. For example, "…?a=1" becomes "…?a=1&u=42". Without a context URL,
        // the configured landing URL gets "?u=42".
        url.value = fragmentContext.url?.let {
            if (fragmentContext.type != LaunchTarget.MAIN_PAGE) "$it&u=$userId"
            else it
        } ?: "${config.config.mtsLandingUrl}?u=$userId"
    }
    override fun getUrl(): MutableStateFlow<String> {
        return url
    }

    override fun getLoading(): MutableStateFlow<Boolean> {
        return loading
    }

    override fun onBackPressed() {
        // A landing close is logged only when there is no context URL and the site flag is off.
        // Any other case counts as closing the purchase.
        if (fragmentContext.url == null && !fragmentContext.isMtsJrSite) {
            analyticsFacade.trackLandingClose(fragmentContext.referrer)
        } else {
            analyticsFacade.trackBuyClose(fragmentContext.referrer)
        }
    }

    override fun onResume() {
        if (pendingAnalytics) {
            analyticsFacade.trackBuyClose(fragmentContext.referrer)
            pendingAnalytics = false
        }
    }

    override fun showProgress() {
        loading.value = true
    }

    override fun hideProgress() {
        loading.value = false
    }

    override fun handleDeepLink(link: String) {
        val uri = Uri.parse(link)
        val scheme = uri.lastPathSegment ?: uri.host.orEmpty()
        val queryParams = uri.getParams()
        // A key that matches none of the three constants falls through with no action.
        when (scheme) {
            // The "param" query value is passed on as is and is null when the link has no such
            // parameter.
            MTS_JUNIOR_DEFAULT -> mtsRouter.showWebSso(
                fragmentContext.type,
                fragmentContext.referrer,
                queryParams["param"]
            )

            MTS_JUNIOR_SUCCESS -> {
                analyticsFacade.trackBuySuccess(fragmentContext.referrer)
                mtsRouter.showSuccessScreen(fragmentContext.type, fragmentContext.referrer)
            }

            MTS_JUNIOR_ERROR -> mtsRouter.showErrorScreen(
                "Нет подписки",
                fragmentContext.type,
                fragmentContext.referrer
            )
        }
    }

    override fun onContinueClicked() {
        // Uses the same condition as onBackPressed, so an open event and its close event always
        // fall in the same category, landing or buy.
        if (!fragmentContext.isMtsJrSite && fragmentContext.url == null) {
            analyticsFacade.trackLandingOpen(fragmentContext.referrer)
        } else {
            analyticsFacade.trackBuyOpen(fragmentContext.referrer)
        }
    }

    override fun onRetry() = mtsRouter.finishActivity()

    /**
     * Each value is the key that handleDeepLink compares against the link's last path segment or
     * host.
     */
    private companion object DefaultsHolder {
        private const val MTS_JUNIOR_DEFAULT = "mts_junior_default"
        private const val MTS_JUNIOR_SUCCESS = "mts_junior_success"
        private const val MTS_JUNIOR_ERROR = "mts_junior_fail"
    }
}
