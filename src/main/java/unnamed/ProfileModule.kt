package unnamed

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module
import org.nordatra.app.newarch.service.pinguinator.ApiSettingsPingo
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.app.newarch.service.pinguinator.PinguinatorRepository
import org.nordatra.app.newarch.service.pinguinator.PinguinatorRepositoryImpl
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for the child profile, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModuleKt2.kt appModule() (ChildProfileApi, ChildChangeViewModel, ChildPhoneSettingsViewModel).
 * The settings screen's router, repository, phone helper and parents-list starter, and the map helper (Pingo)
 * setting, have no holder in the first commit and are defined here.
 */
object ProfileModule {
    fun createModule(): Module = module {
        viewModelOf(::ChildPhoneSettingsViewModel)
        viewModelOf(::ChildChangeViewModel)
        factoryOf(::CameraPermissionChecker)
        // The photo capture lives as long as the child editor's scope.
        scope<ChildChangeViewModel> {
            scopedOf(::CaptureImageController)
        }
        viewModelOf(::ChildSettingsRemovingViewModel)
        single<ChildAvatarRepository> { ChildrenAvatarStorageManagerImpl(get()) }
        single<ChildSettingsRouter> { ChildSettingsRouterImpl(get()) }
        single<ChildSettingsRepository> { ChildSettingsRepositoryImpl(get()) }
        single<Startable2> { ParentListStarter(get()) }
        single<ApiSettingsPingo> {
            get<FmkApiAdapterFactory>().createAdapter(ApiSettingsPingo::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Jackson)
        }
        single<PinguinatorRepository> { PinguinatorRepositoryImpl(get(), get()) }
        single { PinguinatorInteractor(get()) }
        // The pingo link that the web screen (WebFullActivity) receives from its page.
        single { PingoLinkHolder() }
        // Its offer page's events and the user data its page asks for.
        single { OfferTracker(get()) }
        single { UserDataProvider(get()) }
    }
}
