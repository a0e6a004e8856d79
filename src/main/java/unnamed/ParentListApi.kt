/*
 * Retrofit endpoint fetching parent-list data, with the child id sent as the childId query
 * parameter.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface ParentListApi {
    @GET("?method=parentlist.getDataByParent")
    suspend fun getChildrenByParent(@Query("childId") childId: String): ParentListResponse
}
