package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.nordatra.app.newarch.koin.NavigatorHolderDefinition
import org.nordatra.app.newarch.service.navigation.NavigatorCreatorImpl
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.ScreenRegistry
import org.nordatra.base.utils.ErrorHandler

/**
 * Definitions for navigation between screens, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/koin NavigatorHolderDefinition (in), koin/module/CommonStubsModule.kt (NavigatorCreator and the screen registry, in), deeplink/legacy/DeeplinkModuleSetup.kt.
 */
object NavigationModule {
    fun createModule(): Module = module {
        single { NavigatorHolderDefinition(this, it) }
        single<NavigatorCreator> { NavigatorCreatorImpl() }

        // Every Screen that a loaded module declares (each under its own qualifier).
        single { ScreenRegistry(getAll()) }
        // ModelModule's base of the presenters: the navigator they use is the holder's.
        singleOf(::BasePresenterDependency)
        singleOf(::ErrorHandler)
    }
}
