package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for screen presenters, one of the modules App starts. Their holders join here as they come
 * into the build (the launcher's splash text, splash analytics and premium-icon check have no holder
 * in the first commit: LauncherActivity injects them): the newarch/screen/<screen>/...Module.kt files (ChildTaskAndGoal, CropAvatar, ConfirmEmail, RequestCode, ErrorScreen2, FailFirstLocation, FirstSession, Access, Call, SetupChild, WaitFirstLocation, WatchEnergy, WatchOnboarding, todo_parent), kids360/Kids360ModuleCreateModule.kt.
 */
object ScreensModule {
    fun createModule(): Module = module {
        single { SplashTextProvider(get()) }
        single { SplashScreenAnalytics(get()) }
        single<PremiumIconManager> { LauncherIconManager(get()) }
    }
}
