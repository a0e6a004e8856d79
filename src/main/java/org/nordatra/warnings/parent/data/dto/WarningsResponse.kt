package org.nordatra.warnings.parent.data.dto

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import org.nordatra.base.network.BaseResponse

/** warning.getGroupedByChild: result {"warnings": [...], "groupedWarning": {...}}. */
@JsonIgnoreProperties(ignoreUnknown = true)
class WarningsResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<ChildrenWarningsDto>(delegate) {

    override fun handleResult(result: Any): ChildrenWarningsDto = ChildrenWarningsDto.from(result as Map<*, *>)
}
