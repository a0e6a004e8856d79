/*
 * Jackson builds this from the raw JSON map through ApiResponse5. handleResult casts its argument
 * to Boolean, and any other type throws ClassCastException.
 */
package org.nordatra.base.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import unnamed.ApiResponse5

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class BaseBooleanResponse @JsonCreator constructor(
  delegate: Map<String, Any>
) : ApiResponse5<Boolean>(delegate) {
  override fun handleResult(result: Any): Boolean {
    return result as Boolean
  }
}
