package unnamed

import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's record that the parent was told of a contract's price change (the path follows billing's others). */
internal interface PriceNoticeApi {

    // The path and parameter names are a guess.
    @GET("/billing/priceNotice?method=billing.priceNotice")
    suspend fun sendNotice(
        @Query("contractId") contractId: Int,
        @Query("source") source: String,
        @Query("type") type: String,
        @Query("oldPrice") oldPrice: String,
        @Query("newPrice") newPrice: String,
        @Query("dateUtc") dateUtc: String,
        @Query("currencyCode") currencyCode: String,
    ): BooleanResponse
}
