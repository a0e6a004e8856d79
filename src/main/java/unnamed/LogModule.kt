package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.urls.domain.UrlsProvider

/**
 * Makes the process's log tree available to the classes that read or send the stored logs.
 */
object LogModule {
    fun createModule(logTree: LogTree): Module = module {
        single { logTree }
        single {
            get<FmkApiAdapterFactory>().createAdapter(GeologApi::class.java, { get<UrlsProvider>().getApiUrl() })
        }
        single { LogSendRepository(get()) }
        // The exporter is the one the log tree builds for this process.
        single { LogSender(get(), get<LogTree>().requiredInteractor) }
        single { UserLogsAnalytics(get()) }
    }
}
