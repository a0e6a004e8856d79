package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.config.ConfigProvider
import org.nordatra.config.impl.ConfigApiDefinition
import org.nordatra.config.impl.ConfigProviderImpl
import org.nordatra.config.impl.ConfigUpdaterImpl
import org.nordatra.urls.common.UrlsCommonModule
import org.nordatra.urls.impl.RussiaLinksProviderDefinition

/**
 * Remote configuration and what is derived from it: the hosts every URL is built on, and the
 * links shown to the user; the launcher's view of it (AppConfig, AppPreferences), which has no
 * holder in the first commit.
 */
object ConfigModule {
    fun createModule(): Module = module {
        single { ConfigProviderImpl(get()) }
        single<ConfigProvider> { get<ConfigProviderImpl>() }
        single { ConfigApiDefinition(this, it) }
        single { ConfigUpdaterImpl(get(), get()) }
        single<ConfigSource> { get<ConfigUpdaterImpl>() }
        includes(UrlsCommonModule.create())
        single { RussiaLinksProviderDefinition(this, it) }
        single<AppConfig> { AppConfigImpl(get()) }
        single<AppPreferences> { AppPreferencesImpl(get()) }
    }
}
