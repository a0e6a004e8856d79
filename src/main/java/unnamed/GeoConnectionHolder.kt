/*
 * Builds and holds the networking collaborators for one context, each created lazily on first
 * access and then reused. Reading streamOptions pulls in the gzip interceptor, the connection
 * component and the request params provider, which in turn builds the time source from the shared
 * preferences. createConnectionManager passes these same instances, so every manager it returns
 * shares one time source, token provider and interceptor.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

class GeoConnectionHolder(
    private val context: Context,
    private val isSslEnabled: Boolean,
    private val connectionOptionsProvider: AuthSession,
    private val urlProvider: UrlProvider,
    sharedPreferences: SharedPreferences,
) {
    private val gzipInterceptorLazy = lazy(GzipInterceptorInitializer)
    private val connectionComponentLazy = lazy(ConnectionComponentInitializer)
    /**
     * This refers to trueDateRepository, declared below, and works only because the lambda runs on
     * first access, after all properties are initialised.
     */
    private val requestParamsLazy = lazy { RequestParamsProvider(urlProvider, connectionOptionsProvider, trueDateRepository) }
    private val trueDateLazy = lazy(TrueDateInitializer(sharedPreferences))
    private val streamOptionsLazy = lazy { ApiClientFactory2(context, isSslEnabled, gzipResponseInterceptor, connectionComponent, requestParamsProvider, connectionOptionsProvider) }
    private val jwtTokenLazy = lazy { RemoteTokenProvider(streamOptions, SignatureRepository(context), connectionOptionsProvider) }

    private val requestParamsProvider by requestParamsLazy
    private val connectionComponent by connectionComponentLazy
    private val gzipResponseInterceptor by gzipInterceptorLazy

    val streamOptions by streamOptionsLazy
    val jwtTokenRepository: ExternalIdSource by jwtTokenLazy
    val trueDateRepository: TimeSource2 by trueDateLazy

    /**
     * Both casts hold because the lazy initialisers above create exactly these classes.
     */
    fun createConnectionManager(reconnectTimerValueProvider: RetryBackoff): ConnectionManager =
        ConnectionManager(
            context = context,
            timeSource = trueDateRepository as SyncTimeCorrector,
            connectionOptionsProvider = jwtTokenRepository as RemoteTokenProvider,
            urlProvider = urlProvider,
            reconnectTimerValueProvider = reconnectTimerValueProvider,
            connectionChecker = connectionOptionsProvider,
            gzipResponseInterceptor = gzipResponseInterceptor,
            connectionComponent = connectionComponent
        )
}
