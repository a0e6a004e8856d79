/*
 * Carries one outgoing HTTP request's URL, method, headers, body, job and attributes, and reads
 * engine capabilities from the capability map stored in those attributes.
 */
package unnamed

import io.ktor.client.engine.ENGINE_CAPABILITIES_KEY
import io.ktor.client.engine.HttpClientEngineCapability
import io.ktor.http.Headers
import unnamed.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import unnamed.Attributes
import kotlinx.coroutines.Job

public class HttpRequestData(
    public val url: Url,
    public val method: HttpMethod,
    public val headers: Headers,
    public val body: OutgoingContent,
    public val executionContext: Job,
    public val attributes: Attributes
) {
    /**
     * Returns null when no capability map is stored, when the key is absent, or when the stored
     * value is not a T.
     */
    @Suppress("UNCHECKED_CAST")
    public fun <T : Any> getCapability(key: HttpClientEngineCapability<T>): T? =
        attributes.getOrNull(ENGINE_CAPABILITIES_KEY)?.get(key) as? T

    /**
     * Is the empty set when the attributes hold no capability map.
     */
    public val capabilityKeys: Set<HttpClientEngineCapability<*>> =
        attributes.getOrNull(ENGINE_CAPABILITIES_KEY)?.keys ?: emptySet()

    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
