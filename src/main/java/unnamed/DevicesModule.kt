package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.addchild.FirstSessionProgressCleaner

/**
 * Definitions for device selection, one of the modules App starts. Their holders join here as they come
 * into the build: activityes/addchild/SelectDeviceInjectionModule.kt (FirstSessionProgressCleaner, here; its
 * SelectDevicePresenter is not in the build).
 */
object DevicesModule {
    fun createModule(): Module = module {
        single { FirstSessionProgressCleaner(sharedPrefs = get(), connectChildInteractor = get(), preferences = get(), childrenInteractor = get()) }
    }
}
