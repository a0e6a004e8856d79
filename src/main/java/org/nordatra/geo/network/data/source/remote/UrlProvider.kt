package org.nordatra.geo.network.data.source.remote

import java.util.Date

/**
 * Gives the socket address of a supplier's geo server, or null when none is known; the error of the
 * last try (if any) lets the provider drop or refresh what it keeps.
 */
interface UrlProvider {
    fun getUrl(supplierId: String, trueDate: Date, throwable: Throwable?): String?
}
