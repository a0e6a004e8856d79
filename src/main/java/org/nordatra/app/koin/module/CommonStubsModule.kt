/*
 * Builds a Koin module that binds shared interfaces (navigation, remote config, app preferences,
 * paywall preferences, tariff manager) to app-side implementations. Each binding is a single, so
 * Koin builds one instance on first request and reuses it afterwards. Most bindings are anonymous
 * objects that forward to app services resolved from the same container, so those services must be
 * registered in a module loaded together with this one. A few values are fixed constants rather
 * than forwarded lookups.
 */
package org.nordatra.app.koin.module

import org.nordatra.CommonRemoteConfig
import org.nordatra.app.App
import org.nordatra.app.RemoteConfig
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.navigation.NavigatorCreatorImpl
import org.nordatra.app.utils.Utils
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.paywalls.PaywallTariffManager
import org.nordatra.paywalls.starter.PaywallsPreferences
import org.nordatra.utils.LocaleUtils
import org.koin.dsl.module

object CommonStubsModule {
    fun create() = module {

        single<NavigatorCreator> { NavigatorCreatorImpl() }

        // Forwards both lookups to the app's RemoteConfig, which is resolved from Koin again on
        // every call rather than cached in the object.
        single<CommonRemoteConfig> {
            object : CommonRemoteConfig {
                override fun getString(key: String): String = get<RemoteConfig>().getString(key)
                override fun getBoolean(key: String): Boolean = get<RemoteConfig>().getBoolean(key)
            }
        }

        single<AppPreferencesProvider> {

            // These fields are resolved once, when the provider is first created, so a missing
            // registration for any of them fails at that moment rather than on first property
            // access.
            object : AppPreferencesProvider {
                val billingInteractor: BillingInteractor = get()

                val familyConnectPrefs: FamilyConnectPrefs = get()

                val preferences: Preferences = get()

                val mtsJuniorPrefs: MtsJuniorPrefs = get()

                val saleRealtimeSettings: SaleRealtimeSettings = get()

                val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade = get()

                /**
                 * Both market flags are constant true, whatever the device, locale or SIM.
                 */
                override val isBuildGoogleStore: Boolean
                    get() = true

                override val isRuMarket: Boolean
                    get() = true

                override val isRuLocale: Boolean
                    get() = LocaleUtils.isRuLocale()

                override val isDeLocale: Boolean
                    get() = LocaleUtils.isGermany()

                /**
                 * These read App.CONTEXT on each access, so they only work once the application
                 * has set that context.
                 */
                override val mcc: Int
                    get() = MobileNetworksUtils.getSimMCC(App.CONTEXT)

                override val MNC: Int
                    get() = MobileNetworksUtils.getNetworkMCC(App.CONTEXT)

                override val isDE: Boolean
                    get() = MobileNetworksUtils.isDE(App.CONTEXT)

                /**
                 * Evaluated on every read, so it reflects the billing state at that moment rather
                 * than at creation.
                 */
                override val isAppBought: Boolean
                    get() = billingInteractor.get().isAppBought

                override val isAuthenticatedWithEmail: Boolean
                    get() = preferences.isAuthenticatedWithEmail

                override val isFirstDayActive: Boolean
                    get() = FirstDaySubscriptionManager.isActiveFirstDay()

                /**
                 * toString() turns a null value into the text "null", so these two never return
                 * null despite the nullable type.
                 */
                override val from: String?
                    get() = preferences.from.toString()

                override val referrer: String?
                    get() = preferences.referrer.toString()

                override val isMtsJuniorDeeplinkConfirm: Boolean
                    get() = mtsJuniorPrefs.isMtsJuniorConfirm()

                override val isMtsJuniorWebSsoSuccessComplete: Boolean
                    get() = mtsJuniorPrefs.isMtsJuniorWebSsoSuccessComplete()

                override val isRtl: Boolean
                    get() = Utils.isRtl(App.CONTEXT)

                /**
                 * orEmpty() maps a missing first-launch version to an empty string.
                 */
                override val firstLaunchVersion: String
                    get() = preferences.getFirstLaunchVersion().orEmpty()

                /**
                 * Sets three flags at once, payment, first tariff and trial tariff, whereas the
                 * PaywallsPreferences binding below sets only the payment flag.
                 */
                override fun setFirstPaymentScreenWasShown() {
                    preferences.setFirstPaymentScreenWasShown()
                    preferences.setFirstTariffScreenWasShown()
                    preferences.setTrialTariffScreenWasShown()
                }

                override val isFirstTariffScreenWasShown: Boolean
                    get() = preferences.wasFirstTariffScreenShown()

                override val isConnectFamilyDeeplink: Boolean
                    get() = familyConnectPrefs.isFamilyCodeConfirm()

                override val isFirstPaywallClosed: Boolean
                    get() = saleRealtimeSettings.isFirstPaywallClosed

                override val currentPriceGroup: String
                    get() = analyticsFailedScreenFacade.getCurrentPriceGroup()

            }
        }

        // Paywall-facing view of the same Preferences and SaleRealtimeSettings used above, so
        // flags written here are visible through AppPreferencesProvider.
        single<PaywallsPreferences> {
            object : PaywallsPreferences {

                val preferences: Preferences = get()
                val saleRealtimeSettings: SaleRealtimeSettings = get()

                override fun wasFirstPaymentScreenShown(): Boolean = preferences.wasFirstPaymentScreenShown()

                override fun setFirstPaymentScreenWasShown() {
                    preferences.setFirstPaymentScreenWasShown()
                }

                override fun setFirstTariffScreenWasShown() {
                    preferences.setFirstTariffScreenWasShown()
                }

                /**
                 * Closing and buying on the first paywall are recorded in SaleRealtimeSettings,
                 * whose isFirstPaywallClosed feeds the provider's isFirstPaywallClosed.
                 */
                override fun setCloseFirstPaywall() {
                    saleRealtimeSettings.onCloseFirstPaywall()
                }

                override fun setBuyOnFirstPaywall() {
                    saleRealtimeSettings.onBuyOnFirstPaywall()
                }
            }
        }

        // The tariff manager always reports false for isDefaultTariffCare.
        single<PaywallTariffManager> {
            object : PaywallTariffManager {
                override fun isDefaultTariffCare(): Boolean = false
            }
        }

    }

}
