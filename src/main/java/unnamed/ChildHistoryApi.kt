/*
 * Retrofit API that fetches one child's coordinate history from a given date, as an RxJava Single.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.app.newarch.service.history.ChildHistoryResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface ChildHistoryApi {

    /**
     * The method name is repeated as a query parameter in the fixed path.
     */
    @GET("/geo/getChildCoordsHistory2?method=geo.getChildCoordsHistory2")
    fun getChildHistory(
        @Query("child") childId: String,
        @Query("fromDate") fromDate: String,
    ): Single<ChildHistoryResponse>
}
