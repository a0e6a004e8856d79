package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for push tokens, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/PreferencesModule.kt, unnamed/UsageModules.kt (PushTokenLogger), pushes/RuStorePushesModule.kt.
 */
object PushConfigModule {
    fun createModule(): Module = module {
        // FcmListenerService hands a new token to it after storing it.
        single<Registrar> { PushTokenRegistrar(get(), get()) }
    }
}
