package unnamed

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun preferencesModule(): Module = module {
    // One FcmTokenStorage instance serves lookups both by its own type and as TokenProvider.
    singleOf(::FcmTokenStorage) {
        bind<TokenProvider>()
    }
}

/**
 * App's name for [preferencesModule].
 */
object PreferencesModule {
    fun createPreferencesModule(): Module = preferencesModule()
}
