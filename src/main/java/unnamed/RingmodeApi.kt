/*
 * Retrofit interface with two suspending GET calls, one for the parent's children and one for a
 * single child's info, selected by childId.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface RingmodeApi {
    @GET("/ringmode/getParentChildrenInfo?method=ringmode.getParentChildrenInfo")
    suspend fun getParentChildrenInfo(): RingModesResponse

    @GET("/ringmode/getChildInfo?method=ringmode.getChildInfo")
    suspend fun getChildInfo(
        @Query("childId") childId: String
    ): ChildInfoResponse
}
