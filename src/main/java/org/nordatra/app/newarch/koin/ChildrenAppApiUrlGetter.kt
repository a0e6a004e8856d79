/*
 * Lazy URL source: each call resolves UrlsProvider from the held scope and returns its current API
 * URL.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.scope.Scope

internal class ChildrenAppApiUrlGetter(private val scope: Scope) : () -> String {
    override fun invoke(): String {
        return scope.get<UrlsProvider>().getApiUrl()
    }
}
