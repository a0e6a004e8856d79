/*
 * Decides whether a first-day tariff paywall applies and sends buy-screen analytics. On
 * construction it subscribes once to child changes and preloads store SKU details when the current
 * child is a phone and the user counts as new. The eligibility checks combine the child's device
 * type, the market, purchase and email-auth state, and two other experiments' paywall flags, which
 * take precedence. They also compare the first-launch version against fixed thresholds in
 * isNewInstall. The tracking methods read the current child and price group at the moment they are
 * called.
 */
package org.nordatra.paywalls.experiments

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.billingInformation.StoreItemConst
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiment_utils.BaseExperimentDependency
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MonthInFirstDayAnalyticsFacade(
    private val dependency: BaseExperimentDependency,
    private val childProvider: ChildProvider,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val analytics: AnalyticsTracker,
    private val billingInteractor: BillingInteractor,
    private val storeInteractor: StoreInteractor,
    private val paywallBeforePersonalizationExperiment: PaywallBeforePersonalizationExperiment,
    private val mtsJuniorExperiment: MtsJuniorExperiment,
) {

    companion object {
        /**
         * Year and month SKUs for price groups 1 to 5, where groups 1 and 2 come from
         * StoreItemConst and the rest are literal ids.
         */
        private val LIST_PRELOAD_SKU = listOf(
            StoreItemConst.SKU_SUB_GROUP_1_YEAR,
            StoreItemConst.SKU_SUB_GROUP_2_YEAR,
            "group_3_year",
            "group_4_year",
            "group_5_year",
            StoreItemConst.SKU_SUB_GROUP_1_MONTH,
            StoreItemConst.SKU_SUB_GROUP_2_MONTH,
            "group_3_month",
            "group_4_month",
            "group_5_month",
        )
    }

    /**
     * This is set before preloadProducts runs, so the SKU request starts at most once per
     * instance.
     */
    private var hasLaunchProductsStarted: Boolean = false
    private var storeSkuDisposable: Disposable? = null
    /**
     * These are minimum first-launch versions for isNewInstall: one for any new user, then
     * separate ones for global users and RU users.
     */
    private val experimentVersion: String = "2.5.17"
    private val enableExperimentForAllGlobalUsersVersion: String = "2.5.28"
    private val enableExperimentForAllRuUsersVersion: String = "2.5.32"
    private var childrenDisposable: Disposable? = null

    init {
        // The filter ignores the emitted list and checks the provider's current child and
        // isNewUser at emission time, and take(1) ends the stream after the first match.
        childrenDisposable = childProvider.observeChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { (this.isChildAndroid() || this.isChildIos()) && isNewUser() }
            .take(1)
            .subscribe {
                if (!hasLaunchProductsStarted) {
                    hasLaunchProductsStarted = true
                    preloadProducts()
                }
            }
    }

    private fun preloadProducts() {
        // The SKU details are discarded, so only a failure has any visible effect, and it is
        // logged through Timber.
        storeSkuDisposable =
            storeInteractor.getSkuDetails(LIST_PRELOAD_SKU).observeOn(Schedulers.io()).subscribe(
                { /*skipped*/ },
                { exception -> Timber.e(exception, "Error on getSkuDetails") })
    }

    /**
     * A current child must be selected, because current!! throws otherwise.
     */
    fun trackBuyScreen(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup,
                ),
                true,
                true
            )
        )
    }

    /**
     * This sends the same fields as trackBuyScreen under the close event name, with the same
     * current-child requirement.
     */
    fun trackBuyScreenClose(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_close",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup,
                ),
                true,
                true
            )
        )
    }

    fun trackTimeGetSkuDetails(time: Long) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_loading_time",
                mapOf(
                    "time" to TimeUnit.MILLISECONDS.toSeconds(time),
                ),
                true,
                true
            )
        )
    }

    private fun isNewGlobalUsers(): Boolean {
        // This requires a first launch of at least 2.5.28 on a non-RU market, on top of
        // isNewUser's 2.5.17 check.
        return !appPreferencesProvider.isRuMarket && isNewInstall(enableExperimentForAllGlobalUsersVersion) && isNewUser()
    }

    private fun isNewRuUsers(): Boolean {
        return appPreferencesProvider.isRuMarket && isNewInstall(enableExperimentForAllRuUsersVersion) && isNewUser()
    }

    private fun isChildAndroid(): Boolean {
        return childProvider.hasCurrent() && childProvider.current!!.isAndroid()
    }

    private fun isChildIos(): Boolean {
        return childProvider.hasCurrent() && childProvider.current!!.isIOS()
    }

    private fun isWatch(): Boolean {
        // A watch with a license also counts as a watch.
        return childProvider.hasCurrent() && (childProvider.current!!.isWatch() || childProvider.current!!.isWatchWithLicense)
    }

    private fun isLicencedBought(): Boolean {
        return billingInteractor.get().isAppBought()
    }

    fun isAllowed(): Boolean {
        // Watch children are excluded, and if either the personalization tariff paywall or the MTS
        // paywall is needed, this paywall yields to it.
        return !isWatch() && !paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() && !mtsJuniorExperiment.isShowMtsPaywallNeeded()
    }

    fun isNewUser(): Boolean {
        // A new user started on at least 2.5.17, has not signed in with email, and has not bought
        // the app.
        return isNewInstall(experimentVersion) && !dependency.preferences.isAuthenticatedWithEmail() && !isLicencedBought()
    }

    fun isNeededShowShield(): Boolean {
        // Here a purchase is required, which is the opposite of isNewUser's condition.
        return isAllowed() && billingInteractor.get().isAppBought()
    }

    fun isShowTariffPaywallNeeded(): Boolean {
        // isRuMarket makes exactly one of the two user checks applicable. A first launch of 2.5.30
        // passes for a global user (threshold 2.5.28) but fails for an RU user (threshold 2.5.32).
        return isAllowed()
            && childProvider.hasCurrent() && (childProvider.current!!.isAndroid() || childProvider.current!!.isIOS())
            && appPreferencesProvider.isFirstDayActive
            && (isNewRuUsers() || isNewGlobalUsers())
    }

    private fun isNewInstall(experimentAppVersion: String): Boolean {
        // Версия первого запуска не ниже версии эксперимента
        val firstInstallVersion = appPreferencesProvider.getFirstLaunchVersion()
        if (firstInstallVersion.isBlank()) {
            // A missing first-launch version is treated as an old install.
            return false
        }
        // Both version strings need at least three dot-separated parts, and a non-numeric part
        // such as "17-beta" makes the result false.
        val firstInstallVersionBuild = firstInstallVersion.split(".")
        val majorInstallVersion = firstInstallVersionBuild[0].toIntOrNull() ?: return false
        val minorInstallVersion = firstInstallVersionBuild[1].toIntOrNull() ?: return false
        val patchInstallVersion = firstInstallVersionBuild[2].toIntOrNull() ?: return false

        val currentVersion = experimentAppVersion.split(".")
        val major = currentVersion[0].toIntOrNull() ?: return false
        val minor = currentVersion[1].toIntOrNull() ?: return false
        val patch = currentVersion[2].toIntOrNull() ?: return false

        // Comparing "2.5.30" with "2.5.28" gives equal major and minor values and 30 >= 28, so the
        // result is true. "2.6.0" against "2.5.32" returns true at the minor check.
        if (majorInstallVersion > major) return true
        if ((majorInstallVersion == major && minorInstallVersion > minor)) return true
        if (majorInstallVersion == major && minorInstallVersion == minor && patchInstallVersion >= patch) return true
        return false
    }

}
