package org.nordatra.parent.impl.data.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.nordatra.family.parent.trash.LastGeoDataDto

/** One child of user.getChilds2: [id] is the relation id, [status] a ChildStatus name, settings key -> {value}. */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class ChildDto @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("childId") val childId: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("photo") val photo: String? = null,
    @JsonProperty("gender") val gender: String? = null,
    @JsonProperty("deviceType") val deviceType: String? = null,
    @JsonProperty("deviceUid") val deviceUid: String? = null,
    @JsonProperty("deviceId") val deviceId: String? = null,
    @JsonProperty("deviceToken") val deviceToken: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("parentName") val parentName: String? = null,
    @JsonProperty("todoPoints") val todoPoints: String? = null,
    @JsonProperty("isQuery") val isQuery: Boolean = false,
    @JsonProperty("warningsWereSet") val warningsWereSet: Boolean = false,
    @JsonProperty("lastGeoData") val lastGeoData: LastGeoDataDto? = null,
    @JsonProperty("settings") val settings: Map<String, Setting>? = null,
)
