package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for GPS watches, one of the modules App starts. Their holders join here as they come
 * into the build: newarch/service/watch/WatchDataInjectionModule.kt, screen/watchenergy, screen/watchpopuponboarding, unnamed/WatchOnboardingModuleKt.kt, activityes/subscription/watch/WatchReconnectModule.kt.
 */
object WatchModule {
    fun createModule(): Module = module {
        // The watch video-call SDK is a stand-in (stubs/org/nordatra/videocall).
        single<VideoCallClientFactory> { org.nordatra.videocall.standin.StandInVideoCallClientFactory() }
    }
}
