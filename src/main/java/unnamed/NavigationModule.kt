package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.koin.BasePresenterDependencyDefinition
import org.nordatra.app.newarch.koin.NavigatorHolderDefinition
import org.nordatra.app.newarch.service.navigation.NavigatorCreatorImpl
import org.nordatra.base.navigation.NavigatorCreator
import org.nordatra.base.navigation.ScreenRegistry

/**
 * Definitions for navigation between screens, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/koin NavigatorHolderDefinition (in), newarch/koin BasePresenterDependencyDefinition (in), koin/module/CommonStubsModule.kt (NavigatorCreator and the screen registry, in), deeplink/legacy/DeeplinkModuleSetup.kt.
 */
object NavigationModule {
    fun createModule(): Module = module {
        single { NavigatorHolderDefinition(this, it) }
        // What every presenter is built with: context, error texts, analytics and the navigator holder.
        single { BasePresenterDependencyDefinition(this, it) }
        single<NavigatorCreator> { NavigatorCreatorImpl() }

        // Every Screen that a loaded module declares (each under its own qualifier).
        single { ScreenRegistry(getAll()) }
    }
}
