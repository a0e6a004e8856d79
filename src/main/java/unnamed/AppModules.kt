/*
 * Builds a dependency-injection module that wires the anti-removal feature: one shared screen
 * router, one shared interactor, short-lived coordinators and trackers, a network API built by a
 * Retrofit provider, and four view models. Entries declared with single are created once and
 * reused, while factory entries produce a new object on every lookup. Each bind also makes the
 * entry resolvable by the named interface.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences

object AppModules {
    fun appModule() = module {
        // Anti-removal (banner coordinator, ban deletion, api, viewmodels)
        factory { AntiRemovalCoordinator(get<ChildFeatureControl>(), get<ReferrerSource>(), get<BanDeletionTracker>()) } bind BannerClickListener::class
        factory { UpgradeEligibility(get<ChildFeatureControl>(), get<ScreenRouter>(), get<UpgradeToPremiumInteractor>(), get<StatisticsMonetizationExperiment>(), get<BillingInteractor>(), get<FirstDayPremiumPlanV2Experiment>()) } bind UpgradeEligibilityContract::class
        single { ScreenRouter(get<NavigatorHolder>(), get<PaywallsStarter>()) } bind ReferrerSource::class
        // One instance answers both ChildFeatureControl and AntiRemovalStateSource lookups, so
        // state changed through one interface is the state read through the other.
        single { AntiRemovalInteractorImpl(get<BillingInteractor>(), get<ChildrenInteractor>(), get<SharedPreferences>(), get<ChildrenUtils>(), get<AntiRemovalApi>(), get<WarningsInteractor>(), get<BuildConfigProvider>()) } bind ChildFeatureControl::class bind AntiRemovalStateSource::class
        factory { BanDeletionTracker(get<AnalyticsTracker>(), get<ChildrenUtils>(), get<UpgradeToPremiumInteractor>(), get<StatisticsMonetizationExperiment>(), get<ChildFeatureControl>()) }
        // The key is handed over as a lambda reading ApiKeyStore, not as a fixed string.
        factory { get<RetrofitProvider>().createService(AntiRemovalApi::class.java, { get<ApiKeyStore>().apiKey }, ConverterType.Kotlin) }
        viewModel { AntiRemovalViewModel(get<AppConfig>(), get<ResourcesProvider>(), get<Referrer>(), get<BanDeletionTracker>(), get<ChildFeatureControl>()) }
        viewModel { AntiRemovalUpgradeViewModel(get<AntiRemovalUpgradeState>(), get<AppConfig>(), get<ChildFeatureControl>(), get<BillingInteractor>(), get<AnalyticsTracker>(), get<ScreenRouter>(), get<StatisticsMonetizationExperiment>(), get<ChildrenUtils>()) }
        viewModel { AntiRemovalStatisticViewModel(get<ScreenRouter>(), get<SuccessCaseInteractor>(), get<ReferralStarter>(), get<ChildFeatureControl>(), get<AppConfig>(), get<AnalyticsTracker>(), get<MdmFeatureProvider>(), get<ChildrenUtils>()) }
        viewModel { AntiRemovalStatusViewModel(get<AppConfig>(), get<AnalyticsTracker>(), get<ChildFeatureControl>(), get<ChildrenUtils>()) }
    }
}
