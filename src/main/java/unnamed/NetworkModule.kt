package unnamed

import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.nordatra.app.newarch.koin.ApiErrorTextProviderDefinition
import org.nordatra.app.newarch.koin.ApiParamsProviderDefinition
import org.nordatra.app.newarch.koin.BaseParamsInterceptorDefinition
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.koin.FailedRequestInterceptorDefinition
import org.nordatra.app.newarch.koin.HttpClientProviderDefinition
import org.nordatra.app.newarch.koin.RequestIdInterceptorDefinition
import org.nordatra.app.newarch.koin.ServerAvailabilityProblemsLoggerDefinition
import org.nordatra.app.newarch.koin.UpdateTokenInterceptorDefinition
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.HttpClientProvider

/**
 * The HTTP stack: client, interceptors, the base request parameters, the texts of API errors and the
 * adapter factory every API interface is built with. These are the network entries of ModelModule,
 * taken through their definition objects.
 */
object NetworkModule {
    fun createModule(): Module = module {
        single<HttpClientProvider> { HttpClientProviderDefinition(this, it) }
        single<ApiParamsProvider> { ApiParamsProviderDefinition(this, it) }
        single<ApiErrorTextProvider> { ApiErrorTextProviderDefinition(this, it) }
        single { BaseParamsInterceptorDefinition()(this, it) }
        single { RequestIdInterceptorDefinition()(this, it) }
        single { FailedRequestInterceptorDefinition(this, it) }
        single { ServerAvailabilityProblemsLoggerDefinition(this, it) }
        single { UpdateTokenInterceptorDefinition(this, it) }
        singleOf(::FmkApiAdapterFactory)
        single { RetrofitProvider(get(), get(), Json { ignoreUnknownKeys = true }, get<BuildConfigProvider>().isDebug) }
    }
}
