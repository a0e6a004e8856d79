/*
 * Wraps a server response held as a raw map that is also passed to BaseResponse. handleResult
 * converts a result value into ChildCoordAndWarningsResponseDto, and the objectsData key is
 * converted separately into ObjectsData.
 */
package org.nordatra.family.parent.trash

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ChildrenCoordAndWarningsResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<ChildCoordAndWarningsResponseDto>(delegate) {

    /**
     * Read from the map at construction, so a missing or null objectsData key leaves this null.
     */
    @JsonProperty("objectsData")
    val objectsData: ObjectsData? = delegate["objectsData"]?.let { handleObjectsData(it) }

    private fun handleObjectsData(objectData: Any): ObjectsData? {
        // Each conversion builds a fresh ObjectMapper with default settings and does not use a
        // shared, configured mapper.
        return ObjectMapper().convertValue(objectData, ObjectsData::class.java)
    }

    override fun handleResult(result: Any): ChildCoordAndWarningsResponseDto {
        return ObjectMapper().convertValue(result, object : TypeReference<ChildCoordAndWarningsResponseDto>() {})
    }

}
