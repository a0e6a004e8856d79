package unnamed

import android.content.SharedPreferences
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.app.fragments.chat.ChatWithKidFragment
import org.nordatra.app.views.menu.MenuOpenTracker
import org.nordatra.base.navigation.Screen
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.emergencycontacts.internal.presentation.successchildadding.FamilySuccessChildAddingParameters
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for the Compose menu (MenuFragment), one of the modules App starts: its starter
 * (MenuOpenTracker), badge provider, row factory, item builder, router with its starters, and view model.
 */
object MainMenuModule {
    fun createModule(): Module = module {
        single { MenuAnalytics(get()) }
        // The menu's "manage subscription" row: unpaid families with a child, 60 days after install.
        single { SubscriptionManageVisibility(get(), get(), get(), get()) }
        // The menu's family offer row: on in the "new" group of either family experiment.
        single { OfferFamilyGate(get(), get()) }
        // A child's MDM blocks (the badges' and rows' MdmInteractor): ChildRestrictionStore over MdmRepository.
        // Its DTOs are kotlinx-serialization's (the envelope's error code is under "error").
        single<AppsUsageApi> {
            get<RetrofitProvider>().createService(AppsUsageApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single { MdmRepository(get(), get(), get(), get()) }
        single<MdmInteractor> { ChildRestrictionStore(get()) }

        // The call whitelist's state for the selected child (ToggleState), kept with the backend.
        single<WhitelistApi> {
            get<FmkApiAdapterFactory>().createAdapter(WhitelistApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Jackson)
        }
        single<ToggleState> {
            WhitelistParentInteractorImpl(
                WhitelistLifetimePrefs(get()), get(), get(), get(), get(), get(), get(), get()
            ).also { it.start() }
        }
        single<AntiRemovalStartPointChecker> { AntiRemovalStartPointCheckerImpl(get()) }
        single<MenuBadgeProvider> {
            MenuBadgeProviderImpl(get(), get(), get(), get<SharedPreferences>(), get(), get(), get(), get(), get(), get(), get())
        }
        single<MenuStarter> { MenuOpenTracker(get(), get(), get()) }

        // The router's starters.
        factory<BannerClickListener> { AntiRemovalCoordinator(get()) }
        single { WhitelistPaywallRouter(get(), get(), get(), get(), get(), get()) } binds arrayOf(PaymentAccessPresenter::class, ReferrerSource::class, WhitelistStatisticRouter::class)
        // The whitelist statistics screen's view model, given the screen's arguments.
        viewModel { (args: UpgradeAfterSuccessParcelable) -> WhitelistStatisticViewModel(args, get(), get(), get(), get(), get(), get(), get()) }
        // The whitelist's onboarding sheet (its first step) and the new concept's onboarding.
        viewModel { WhitelistInstructionsViewModel(get(), get(), get()) }
        viewModel { WhitelistOnboardingViewModel(get()) }
        single<NavigationRouter> { WebPageRouter(get()) }
        single<EmergencyContactsStarter> { EmergencyContactsRouter(get()) }
        // The emergency contacts' main screen, given the screen's parameters.
        viewModel { (parameters: EmergencyContactsMainParameters) -> EmergencyContactsMainViewModel(parameters, get(), get(), get(), get(), get()) }
        // The family's success sheet after a child's adding, given the child, over the family's pairing state.
        single<ChildPairingPresenter> { FamilyPairingState(get()) }
        viewModel { (parameters: FamilySuccessChildAddingParameters) -> SuccessChildAddingViewModel(parameters, get(), get(), get(), get(), get()) }
        single<ChatOpener> { ChildChatStarter(get(), get()) }
        // The chat with a child, which ChatOpener opens with the child and its ready message.
        single(named("screen:6")) { Screen(6) { ChatWithKidFragment.newInstance(it as ChildMessageInfo) } }
        single<ConnectDevicesStarter> { ConnectDevicesRouter(get()) }
        single<ChildPhoneHelper> { ChildPhoneHelperImpl(get()) }
        single {
            MenuRouter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }

        factory { MainMenuFactory(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { MenuItemsBuilder(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // The menu shows the selected child's items; the fragment passes whether only the app's items
        // show and whether it opens from the children list.
        viewModel { params ->
            MenuViewModel(
                savedStateHandle = get(),
                mdmFeatureProvider = get(),
                userProvider = get(),
                preferences = get(),
                subscriptionManagerInteractor = get(),
                menuBadgeProvider = get(),
                statisticsInteractor = get(),
                mdmInteractor = get(),
                systemsItemsOnly = params[0],
                fromChildrenList = params[1],
                menuAnalytics = get(),
                menuRouter = get(),
                menuMapper = get(),
                child = get<ChildrenUtils>().getSelectedChild(),
                menuItemProvider = get(),
                antiRemovalBannerDelegate = get(),
                warningsInteractor = get(),
                statWarningInteractor = get(),
            )
        }
    }
}
