package org.nordatra.parent.impl.data.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

/** user.getChilds2: the envelope's result is the array of the parent's children. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class ChildrenResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<List<ChildDto>>(delegate) {
    override fun handleResult(result: Any): List<ChildDto> =
        ObjectMapper().convertValue(result, object : TypeReference<List<ChildDto>>() {})
}
