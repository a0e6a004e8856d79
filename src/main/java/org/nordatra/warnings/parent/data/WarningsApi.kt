package org.nordatra.warnings.parent.data

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.warnings.parent.data.dto.ChildrenWarningsResponse
import org.nordatra.warnings.parent.data.dto.WarningsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface WarningsApi {

    /**
     * The path and the method query parameter name the same call, so both stay in the URL.
     */
    @GET("/warning/getGroupedByChild?method=warning.getGroupedByChild")
    fun getWarningsForChild(@Query("childId") childId: String): Single<WarningsResponse>

    /**
     * Covers every child of the parent.
     */
    @GET("/warning/getGroupedByParent?method=warning.getGroupedByParent")
    fun getWarningsForChildren(): Single<ChildrenWarningsResponse>

    /**
     * Hides warnings of one type for one child; the type is sent as hiddenType.
     */
    @GET("/warning/hideWarnings?method=warning.hideWarnings")
    fun hideWarningType(
        @Query("childId") childId: String,
        @Query("hiddenType") warningType: String
    ): Single<BaseBooleanResponse>
}
