package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.nordatra.pushes.PushTokenProvider

fun preferencesModule(): Module = module {
    // One FcmTokenStorage instance serves lookups both by its own type, as TokenProvider and as PushTokenProvider.
    singleOf(::FcmTokenStorage) {
        bind<TokenProvider>()
        bind<PushTokenProvider>()
    }
}

/**
 * App's name for [preferencesModule].
 */
object PreferencesModule {
    fun createPreferencesModule(): Module = preferencesModule()
}
