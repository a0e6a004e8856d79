package org.nordatra.informer.data

import org.nordatra.informer.data.models.InformerDto
import retrofit2.http.GET
import retrofit2.http.Url

interface InformerApi {
    /** The informer link is the whole address. */
    @GET
    suspend fun getInformer(@Url url: String): InformerDto
}
