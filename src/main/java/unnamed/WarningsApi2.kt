/*
 * Declares Retrofit GET calls for warnings as RxJava Singles: warnings grouped by parent, warnings
 * for one child, and hiding a warning type for a child.
 */
package unnamed

import io.reactivex.Single
import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.warnings.parent.data.dto.ChildrenWarningsResponse
import org.nordatra.warnings.parent.data.dto.WarningsResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface WarningsApi {

    @GET("/warning/getGroupedByParent?method=warning.getGroupedByParent")
    fun requestsWarnings(): Single<ChildrenWarningsResponse>

    @GET("/warning/getGroupedByChild?method=warning.getGroupedByChild")
    fun requestChildWarning(@Query("childId") childId: String): Single<WarningsResponse>

    /**
     * Both query values are appended to a URL that already carries a method parameter, so the
     * request sends three query parameters.
     */
    @GET("/warning/hideWarnings?method=warning.hideWarnings")
    fun hideWarning(@Query("childId") childId: String, @Query("hiddenType") warningType: String): Single<BaseBooleanResponse>
}
