/*
 * Retrofit GET endpoints for a parent's children: listing them, reading one child's settings or
 * coordinates and warnings, deleting a child, and updating a child's name and gender.
 */
package unnamed

import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.family.parent.trash.ChildrenWarningsWereSetResponse
import org.nordatra.parent.impl.data.network.ChildSettingsResponse
import org.nordatra.parent.impl.data.network.ChildrenResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface ChildrenApi {

    @GET("/user/getChilds2?method=user.getChilds2")
    fun getChilds(): ApiRequest<ChildrenResponse>

    @GET("/usersetting/getAll?method=usersetting.getAll")
    fun getSettings(@Query("childId") childId: String): ApiRequest<ChildSettingsResponse>

    @GET("/user/deleteChildByRelationId?method=user.deleteChildByRelationId")
    fun deleteChild(@Query("relationId") relationId: String): ApiRequest<BaseBooleanResponse>

    @GET("/user/getChildCoordAndWarnings?method=user.getChildCoordAndWarnings")
    fun getChildCoordAndWarnings(@Query("childId") childId: String): ApiRequest<ChildrenWarningsWereSetResponse>

    /**
     * Identifies the child by relationId, as deleteChild does, not by childId; name and gender
     * travel as query parameters.
     */
    @GET("/user/updateChildData?method=user.updateChildData")
    fun updateChildData(
        @Query("relationId") relationId: String,
        @Query("name") name: String,
        @Query("gender") gender: String,
    ): ApiRequest<BaseBooleanResponse>

}
