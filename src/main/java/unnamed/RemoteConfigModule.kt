package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.CommonRemoteConfig
import org.nordatra.app.RemoteConfig
import org.nordatra.app.RemoteConfigFireBaseImpl

/**
 * Definitions for remote config, one of the modules App starts. Their holders join here as they come
 * into the build: org/nordatra/app/RemoteConfigFireBaseImpl.kt (the one shared instance, as
 * RemoteConfig), org/nordatra/app/koin/module/CommonStubsModule.kt (CommonRemoteConfig).
 */
object RemoteConfigModule {
    fun createModule(): Module = module {
        single<RemoteConfig> { RemoteConfigFireBaseImpl.instance() }
        single<CommonRemoteConfig> {
            object : CommonRemoteConfig {
                /**
                 * RemoteConfig is looked up from Koin on every read, not when this single is
                 * built.
                 */
                override fun getString(key: String): String = get<RemoteConfig>().getString(key)
                override fun getBoolean(key: String): Boolean = get<RemoteConfig>().getBoolean(key)
            }
        }
    }
}
