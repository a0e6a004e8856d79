package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.utils.LocaleUtils

/**
 * App-side implementations of shared features; org/nordatra/app/koin/module/CommonStubsModule.kt
 * (NavigatorCreator, AppPreferencesProvider ...) joins here as it comes into the build.
 */
object CommonAppModule {
    fun getModule(): Module = module {
        // CommonStubsModule's AppPreferencesProvider with the SIM codes, locales, billing and price
        // group it reads. The stores it reads the rest from (Preferences, FamilyConnectPrefs,
        // MtsJuniorPrefs, first-day subscription) are not in the build yet:
        // they read as on a fresh install.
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

                override fun isAuthenticatedWithEmail(): Boolean = false

                override val isFirstDayActive: Boolean
                    get() = false

                override fun getFrom(): String? = null

                override fun getReferrer(): String? = null

                override fun isMtsJuniorDeeplinkConfirm(): Boolean = false

                override fun isMtsJuniorWebSsoSuccessComplete(): Boolean = false

                override val isRtl: Boolean
                    get() = context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL

                /**
                 * A missing first launch version is reported as an empty string, never null.
                 */
                override fun getFirstLaunchVersion(): String = ""

                override fun setFirstPaymentScreenWasShown() {}

                override fun isFirstTariffScreenWasShown(): Boolean = false

                override fun isConnectFamilyDeeplink(): Boolean = false

                override fun isFirstPaywallClosed(): Boolean =
                    scope.get<org.nordatra.app.features.realtime.SaleRealtimeSettings>().isFirstPaywallClosed

                override val currentPriceGroup: String
                    get() = scope.get<AnalyticsFailedScreenFacade>().getCurrentPriceGroup()
            }
        }
    }
}
