/*
 * Parses a code response: BaseResponse keeps the delegate map, and handleResult turns the result
 * value into a CodeResult.
 */
package org.nordatra.app.newarch.screen.voicehelper.data.api

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.ObjectMapper
import org.nordatra.base.network.BaseResponse

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
internal class CodeResponse @JsonCreator constructor(
    delegate: Map<String, Any>
) : BaseResponse<CodeResult>(delegate) {
    /**
     * Uses a new ObjectMapper on each call; convertValue throws IllegalArgumentException when the
     * value cannot be mapped onto CodeResult.
     */
    override fun handleResult(result: Any): CodeResult = ObjectMapper().convertValue(result, CodeResult::class.java)
}
