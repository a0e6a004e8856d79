package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.auth.StoreSpecificSetUserDeviceParameters

/**
 * Definitions for app-side stubs of shared features, one of the modules App starts. Their holders join here as they come
 * into the build: koin/module/StubsModule.kt (22 bindings incl. LauncherIntentProvider); in the build so far: its
 * StoreSpecificSetUserDeviceParameters.
 */
object CommonModule {
    fun createModule(): Module = module {
        single<StoreSpecificSetUserDeviceParameters> {
            object : StoreSpecificSetUserDeviceParameters {
                /** No store-specific device parameters are added. */
                override val parameters: Map<String, String> = mapOf()
            }
        }
    }
}
