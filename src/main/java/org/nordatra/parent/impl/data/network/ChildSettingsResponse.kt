package org.nordatra.parent.impl.data.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

/** usersetting.getAll: result {"settings": {key: {"value": ...}}}, read as key -> value ("" for a missing value). */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class ChildSettingsResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<ChildSettingsResponse.ChildSettings>(delegate) {

    class ChildSettings(val settings: Map<String, String>)

    override fun handleResult(result: Any): ChildSettings {
        val settings = ObjectMapper().convertValue(
            (result as Map<*, *>)["settings"] ?: emptyMap<String, Any>(),
            object : TypeReference<Map<String, Setting>>() {}
        )
        return ChildSettings(settings.mapValues { it.value.value.orEmpty() })
    }
}
