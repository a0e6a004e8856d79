package unnamed

import retrofit2.http.GET

/** Megafon's number lookup (header enrichment): the subscriber's number, and a PIN, where the operator's network tells them. */
interface HeaderEnrichmentApi {
    @GET("/api/operators/megafon/headerEnrichment")
    suspend fun fetchPhone(): HeaderEnrichmentResponse
}

class HeaderEnrichmentResponse(val phone: String = "", val pin: String = "")
