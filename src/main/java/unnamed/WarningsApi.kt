/*
 * Declares the warning endpoints as ApiRequest factories. They fetch warnings grouped for one
 * child, hide a warning type for a child, and fetch warnings grouped across the parent's children.
 */
package unnamed

import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.warnings.parent.data.dto.newapi.ChildrenWarningsResponse
import org.nordatra.warnings.parent.data.dto.newapi.WarningsResponse

interface WarningsApi {
    @RequestPath("/warning/getGroupedByChildV2?method=warning.getGroupedByChildV2")
    fun getWarningsByChild(@RequestParam("childId") childId: String) : ApiRequest<WarningsResponse>

    /**
     * The warningType argument is sent under the request parameter name hiddenType.
     */
    @RequestPath("/warning/hideWarningsV2?method=warning.hideWarningsV2")
    fun hideWarnings(
        @RequestParam("childId") childId: String,
        @RequestParam("hiddenType") warningType: String
    ): ApiRequest<BaseBooleanResponse>

    /**
     * Takes no parameters.
     */
    @RequestPath("/warning/getGroupedByParentV2?method=warning.getGroupedByParentV2")
    fun getWarningsByParent(): ApiRequest<ChildrenWarningsResponse>
}
