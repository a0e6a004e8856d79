package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.paywalls.starter.PaywallsPreferences
import org.nordatra.utils.LocaleUtils

/**
 * App-side implementations of shared features; org/nordatra/app/koin/module/CommonStubsModule.kt
 * (NavigatorCreator, AppPreferencesProvider ...) joins here as it comes into the build.
 */
object CommonAppModule {
    fun getModule(): Module = module {
        // CommonStubsModule's AppPreferencesProvider with the SIM codes, locales, billing, price
        // group and stores it reads (Preferences, FamilyConnectPrefs, MtsJuniorPrefs, the first-day
        // subscription).
        single<AppPreferencesProvider> {
            val context = androidContext()
            // Read when asked, as the stub reads them.
            val scope = this
            object : AppPreferencesProvider {
                /**
                 * Both market flags are fixed to true whatever the device or install source.
                 */
                override val isBuildGoogleStore: Boolean
                    get() = true

                override val isRuMarket: Boolean
                    get() = true

                override val isRuLocale: Boolean
                    get() = LocaleUtils.isRuLocale()

                override val isDeLocale: Boolean
                    get() = LocaleUtils.isGermany()

                override fun getMcc(): Int = MobileNetworksUtils.getSimMCC(context)

                override fun getMNC(): Int = MobileNetworksUtils.getNetworkMCC(context)

                override val isDE: Boolean
                    get() = MobileNetworksUtils.isDE(context)

                override val isAppBought: Boolean
                    get() = scope.get<BillingInteractor>().get().isAppBought

                override fun isAuthenticatedWithEmail(): Boolean = scope.get<Preferences>().isAuthenticatedWithEmail

                override val isFirstDayActive: Boolean
                    get() = FirstDaySubscriptionManager.isActiveFirstDay()

                override fun getFrom(): String? = scope.get<Preferences>().getFrom().toString()

                override fun getReferrer(): String? = scope.get<Preferences>().getReferrer().toString()

                override fun isMtsJuniorDeeplinkConfirm(): Boolean = scope.get<MtsJuniorPrefs>().isMtsJuniorConfirm

                override fun isMtsJuniorWebSsoSuccessComplete(): Boolean = scope.get<MtsJuniorPrefs>().isMtsJuniorWebSsoSuccessComplete

                override val isRtl: Boolean
                    get() = context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

                /**
                 * A missing first launch version is reported as an empty string, never null.
                 */
                override fun getFirstLaunchVersion(): String = scope.get<Preferences>().firstLaunchVersion.orEmpty()

                /**
                 * Marking the payment screen here also marks the first tariff and trial tariff
                 * screens as shown, while PaywallsPreferences.setFirstPaymentScreenWasShown sets
                 * only the payment flag.
                 */
                override fun setFirstPaymentScreenWasShown() {
                    val preferences = scope.get<Preferences>()
                    preferences.setFirstPaymentScreenWasShown()
                    preferences.setFirstTariffScreenWasShown()
                    preferences.setTrialTariffScreenWasShown()
                }

                override fun isFirstTariffScreenWasShown(): Boolean = scope.get<Preferences>().wasFirstTariffScreenShown()

                override fun isConnectFamilyDeeplink(): Boolean = scope.get<FamilyConnectPrefs>().isFamilyCodeConfirm

                override fun isFirstPaywallClosed(): Boolean =
                    scope.get<org.nordatra.app.features.realtime.SaleRealtimeSettings>().isFirstPaywallClosed

                override val currentPriceGroup: String
                    get() = scope.get<AnalyticsFailedScreenFacade>().getCurrentPriceGroup()
            }
        }
        // CommonStubsModule's paywall flags over the same Preferences flags that
        // AppPreferencesProvider reads, and the realtime sale's first-paywall state.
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

                override fun setCloseFirstPaywall() {
                    saleRealtimeSettings.onCloseFirstPaywall()
                }

                override fun setBuyOnFirstPaywall() {
                    saleRealtimeSettings.onBuyOnFirstPaywall()
                }
            }
        }
    }
}
