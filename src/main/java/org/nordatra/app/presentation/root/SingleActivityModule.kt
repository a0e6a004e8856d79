package org.nordatra.app.presentation.root

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.ActivityNavigatorRegistry
import unnamed.AppInitializer
import unnamed.AppOpenTracker
import unnamed.BottomPaddingProvider
import unnamed.ConfigurationChangeHandler
import unnamed.ConfigurationChangeRegistry
import unnamed.DeeplinkChecker
import unnamed.ExtraGraphProvider
import unnamed.FragmentManagersHolder
import unnamed.KeyEventTracker
import unnamed.MainGraphProvider
import unnamed.NavigationController
import unnamed.NavigationCoordinator
import unnamed.ScreenDataProvider
import unnamed.ScreenOpenRequest

/** What SingleActivity, the Compose-navigation root, takes from Koin beyond the app's navigator and deeplink pieces. */
object SingleActivityModule {
    fun createModule(): Module = module {
        single { AppInitializer(androidContext().getSharedPreferences("theme_mode", Context.MODE_PRIVATE)) }
        single { AppOpenTracker(get()) }
        single { BottomPaddingProvider() }
        single { ConfigurationChangeHandler() } bind ConfigurationChangeRegistry::class
        single { DeeplinkChecker(get()) }
        single { KeyEventTracker() }
        single { FragmentManagersHolder() }
        single { ActivityNavigatorRegistry() }
        single { NavigationController() }
        single { ScreenOpenRequest() }
        single { MainGraphProvider() }
        single { ExtraGraphProvider() }
        single { ScreenDataProvider() }
        single { NavigationCoordinator() }
    }
}
