/*
 * Jackson builds this from the raw JSON map through ApiResponse5 and it is also Serializable.
 * handleResult casts its argument to String, and any other type throws ClassCastException.
 */
package org.nordatra.base.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import java.io.Serializable
import unnamed.ApiResponse5

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class BaseStringResponse @JsonCreator constructor(
  delegate: Map<String, Any>
) : ApiResponse5<String>(delegate), Serializable {
  override fun handleResult(result: Any): String {
    return result as String
  }
}
