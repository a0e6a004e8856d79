package unnamed

import kotlinx.serialization.json.Json
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for a child's protection level, one of the modules App starts: its interactor (the ChildActions that
 * the menu's MDM store, the emergency contacts and the protection level screens call) over its data provider, with
 * the places and emergency contacts that the provider reads; the level's screens' mapper, analytics and internal
 * interactor, and the tracker of the level's message box (`ProtectionLevelSuccessMessageBox`); the level's external
 * data (`ChildAppUsageSource`: the places, the family's emergency contacts, the whitelist, the MDM blocks and the
 * child's latest app, which `LatestAppInteractor` polls from the backend).
 */
object ProtectionLevelModule {
    fun createModule(): Module = module {
        single { EmergencyContactsDataSource(get()) } bind ContactsRepository::class
        single<PlacesNotificationDataProvider> { PlacesNotificationDataProviderImpl(get()) }
        single<ProtectionLevelContract> { ProtectionLevelDataProviderImpl(get(), get(), get(), get(), get(), get()) }
        single<ChildActions> { ProtectionLevelInteractorImpl(get(), PreferencesStorage2(get()), Json, get()) }
        single(definition = ProtectionLevelMessageTrackerDefinition()) withOptions ProtectionLevelSuccessFactoryBinder
        factory { ProtectionLevelMapper(get(), get(), get()) }
        factory { ProtectionLevelAnalytics(get(), get(), get(), get()) }
        single { InternalProtectionLevelInteractor(get(), get(), get(), get()) }
        // The protection level's experiment, which the map presenter asks before it opens the level on a pin tap.
        single { ChildProtectionOffers(get(), get(), get(), get(), get()) }
        single<ContactsApi> {
            get<RetrofitProvider>().createService(ContactsApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single { EmergencyContactsRepository(get(), get()) }
        single<ListFetcher> { EmergencyContactsListFetcher(get(), get()) }
        single { LatestAppRepository(get()) }
        single<LatestAppProvider> { LatestAppInteractor(get(), get()) }
        single { ProtectionLevelDataProvider(get(), get(), get(), get(), get(), get()) } withOptions TertiaryFactoryBinder
        single<FeedDeeplinkProvider> { FeedDeeplinkProvider2() }
        single { ChildDashboardActions(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } withOptions SecondaryFactoryBinder
        single { ProtectionLevelRouter(get(), get(), get(), get()) } bind Startable::class
        // The achievement-claimed screens' models (their fragments inject them).
        factory { ProtectionLevelViewModel(get()) }
        factory { ProtectionLevelAchievementClaimedV2dot1ViewModel(get()) }
        factory { FullClaimedViewModel(get()) }
        factory { FullStoryMapper(get(), get()) }
        viewModel { ProtectionLevelMainViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { ProtectionLevelInfoViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
