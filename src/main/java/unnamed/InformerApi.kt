/*
 * Retrofit GET that fetches a list of informer DTOs from a URL the caller supplies.
 */
package unnamed

import org.nordatra.informer.data.InformerDto
import unnamed.GET
import retrofit2.http.Url

interface InformerApi {
    @GET
    suspend fun fetchInformers(
        @Url url: String
    ): List<InformerDto>

}
