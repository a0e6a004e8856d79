/*
 * Decides whether the redesigned tariff paywall applies and sends its open and close analytics
 * events. isShowTariffPaywallNeeded needs isAllowed and a current Android or iOS child. isAllowed
 * needs a new user and needs none of four other experiments to want its own paywall. A new user
 * first launched at or after experimentVersion, is not authenticated with email, and has not
 * bought the app according to the billing interactor.
 */
package org.nordatra.paywalls.experiments

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider

class RedesignExperiment(
    private val childProvider: ChildProvider,
    private val analytics: AnalyticsTracker,
    private val billingInteractor: BillingInteractor,
    private val appPreferencesProvider: AppPreferencesProvider,
    private val tariffsWithEmergencyExperiment: TariffsWithEmergencyExperiment,
    private val paywallBeforePersonalizationExperiment: PaywallBeforePersonalizationExperiment,
    private val monthInFirstDayExperiment: MonthInFirstDayAnalyticsFacade,
    private val mtsJuniorExperiment: MtsJuniorExperiment
) {

    /**
     * Install cut-off for isNewInstall: first launches from this version onward count as new.
     */
    private val experimentVersion = "2.4.96"

    /**
     * Reports the paywall being shown. The current child is dereferenced with !!, so one must be
     * set before calling. trackBuyScreenClose sends the same four keys under another event name.
     */
    fun trackBuyScreen(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    fun trackBuyScreenClose(referer: String, typeDay: String) {
        analytics.track(
            AnalyticsEvent.Map(
                "buy_screen_close",
                mapOf(
                    "ar" to referer,
                    "type" to typeDay,
                    "selected_child_device" to childProvider.current!!.deviceType,
                    "price_group" to appPreferencesProvider.currentPriceGroup
                ),
                true,
                true
            )
        )
    }

    fun isAllowed(): Boolean {
        // Short-circuits left to right, so the other experiments are only queried for new users.
        return isNewUser() &&
                !monthInFirstDayExperiment.isShowTariffPaywallNeeded() &&
                !tariffsWithEmergencyExperiment.isShowTariffPaywallNeeded() &&
                !paywallBeforePersonalizationExperiment.isShowTariffPaywallNeeded() &&
                !mtsJuniorExperiment.isShowMtsPaywallNeeded()
    }

    fun isNewUser(): Boolean {
        return isNewInstall(experimentVersion) &&
                !appPreferencesProvider.isAuthenticatedWithEmail() &&
                !isLicencedBought()
    }

    fun isNeededShowShield(): Boolean {
        // Uses the same billing check as isLicencedBought: true once the app is bought.
        return billingInteractor.get().isAppBought()
    }

    fun isShowTariffPaywallNeeded(): Boolean {
        return isAllowed() &&
                childProvider.hasCurrent() &&
                (childProvider.current!!.isAndroid() || childProvider.current!!.isIOS())
    }

    private fun isLicencedBought(): Boolean {
        return billingInteractor.get().isAppBought()
    }

    private fun isNewInstall(experimentAppVersion: String): Boolean {
        val firstLaunchVersion = appPreferencesProvider.getFirstLaunchVersion()

        // A blank stored first-launch version counts as not new.
        if (firstLaunchVersion.isBlank()) {
            return false
        }

        val firstLaunchVersions = firstLaunchVersion.split(".")
        // A part that is not a number makes the user count as not new.
        val firstFirstLaunchVersion = firstLaunchVersions[0].toIntOrNull() ?: return false
        val secondFirstLaunchVersion = firstLaunchVersions[1].toIntOrNull() ?: return false
        val thirdFirstLaunchVersion = firstLaunchVersions[2].toIntOrNull() ?: return false

        val experimentAppVersions = experimentAppVersion.split(".")
        val firstExperimentAppVersion = experimentAppVersions[0].toIntOrNull() ?: return false
        val secondExperimentAppVersion = experimentAppVersions[1].toIntOrNull() ?: return false
        val thirdExperimentAppVersion = experimentAppVersions[2].toIntOrNull() ?: return false

        // Compares major, minor and patch as numbers, not strings, and ignores parts after the
        // third. With cut-off 2.4.96, first launch 2.4.100 passes (100 >= 96) and 2.5.0 passes on
        // the minor part. 2.4.95 and 1.9.99 fail.
        return firstFirstLaunchVersion > firstExperimentAppVersion ||
                (firstFirstLaunchVersion == firstExperimentAppVersion &&
                        secondFirstLaunchVersion > secondExperimentAppVersion) ||
                (firstFirstLaunchVersion == firstExperimentAppVersion &&
                        secondFirstLaunchVersion == secondExperimentAppVersion &&
                        thirdFirstLaunchVersion >= thirdExperimentAppVersion)
    }
}
