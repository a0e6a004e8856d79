package org.nordatra.sound_around.parent

import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.scope.Scope

/** Resolves the API base URL each time the adapter asks for it. */
class LiveSecondsApiUrl(private val scope: Scope) : Function0<String> {

    /**
     * UrlsProvider is looked up on every call, so each read returns the current apiUrl.
     */
    override fun invoke(): String = scope.get<UrlsProvider>().getApiUrl()
}
