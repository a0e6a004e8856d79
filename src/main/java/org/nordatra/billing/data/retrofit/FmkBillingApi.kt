/*
 * Declares the Retrofit endpoints for billing status, receipt submission, and subscription
 * suspend, extend and close calls. Each is a GET whose parameters go as query strings, with the
 * method name repeated in the query. getStatus is a suspend function, while the others return
 * RxJava Observable or Single types.
 */
package org.nordatra.billing.data.retrofit

import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.billing.data.store.ObjectResponse
import org.nordatra.network.BooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface FmkBillingApi {

    @GET("/billing/getStatus?method=billing.getStatus")
    suspend fun getStatus(): BillingStatusResponse

    /**
     * asObject defaults to 1, so callers that omit it still send asObject=1 with the receipt.
     */
    @GET("/user/sendReceipt?method=user.sendReceipt")
    fun sendPurchaseToBilling(
        @Query("type") type: String,
        @Query("price") price: String,
        @Query("currency") currency: String,
        @Query("receipt") receipt: String,
        @Query("market") market: String,
        @Query("mcc") mcc: String,
        @Query("asObject") asObject: Int = 1,
    ): Observable<ObjectResponse>

    /**
     * Calls subscriptionSuspend; the date goes out under the query name ts as a string the caller
     * has already formatted.
     */
    @GET("/billing/subscriptionSuspend?method=billing.subscriptionSuspend")
    fun pauseSite(
        @Query("productId") productId: Int,
        @Query("ts") pauseUntilDate: String,
    ): Single<BooleanResponse>

    /** Extends the contract by the given number of days. */
    @GET("/billing/subscriptionExtend?method=billing.subscriptionExtend")
    fun suspendSubscription(
        @Query("contractId") contractId: Int,
        @Query("days") days: Int,
    ): Single<BooleanResponse>

    /**
     * Only productId is sent; the response is a BooleanResponse wrapped in a Single.
     */
    @GET("/billing/subscriptionClose?method=billing.subscriptionClose")
    fun cancelSiteOrGooglePlay(@Query("productId") productId: Int): Single<BooleanResponse>
}
