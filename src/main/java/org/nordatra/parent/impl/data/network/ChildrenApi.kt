/*
 * Declares the Retrofit endpoints for loading the child list, editing or deleting a child by
 * relation id, and fetching one child's coordinates, warnings and settings. Each call returns an
 * RxJava Single that the Retrofit adapter runs when it is subscribed.
 */
package org.nordatra.parent.impl.data.network

import io.reactivex.Single

import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.family.parent.trash.ChildrenCoordAndWarningsResponse

import retrofit2.http.GET
import retrofit2.http.Query

internal interface ChildrenApi {
    @GET("/user/getChilds2?method=user.getChilds2")
    fun getChildren(): Single<ChildrenResponse>

    /**
     * All four parameters are non-null, so they are always sent; the interactor fills in missing
     * values first.
     */
    @GET("/user/updateChildData?method=user.updateChildData")
    fun updateChild(
        @Query("relationId") relationId: String,
        @Query("name") name: String,
        @Query("photo") photo: String,
        @Query("gender") gender: String,
    ): Single<BaseBooleanResponse>

    @GET("/user/deleteChildByRelationId?method=user.deleteChildByRelationId")
    fun removeChild(@Query("relationId") relationId: String): Single<BaseBooleanResponse>

    @GET("/user/getChildCoordAndWarnings?method=user.getChildCoordAndWarnings")
    fun getChildrenCoordAndWarnings(@Query("childId") childId: String): Single<ChildrenCoordAndWarningsResponse>

    @GET("/usersetting/getAll?method=usersetting.getAll")
    fun getChildSettings(@Query("childId") childId: String): Single<ChildSettingsResponse>
}
