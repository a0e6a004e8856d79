package org.nordatra.warnings.parent.data.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import org.nordatra.base.network.BaseResponse

/** warning.getGroupedByParent: result [{"childId", "warnings", "groupedWarning"}, ...], one item a child. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ChildrenWarningsResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<List<ChildrenWarningsDto>>(delegate) {

    override fun handleResult(result: Any): List<ChildrenWarningsDto> =
        (result as List<*>).filterIsInstance<Map<*, *>>().map { ChildrenWarningsDto.from(it) }
}
