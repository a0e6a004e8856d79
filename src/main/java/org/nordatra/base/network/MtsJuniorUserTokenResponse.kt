/*
 * Reads a result that is expected to be a HashMap and returns its "token" entry as text.
 */
package org.nordatra.base.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import unnamed.ApiResponse5

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class MtsJuniorUserTokenResponse @JsonCreator constructor(
  delegate: Map<String, Any>
) : ApiResponse5<String>(delegate) {

  override fun handleResult(result: Any): String =
      try {
        "${(result as HashMap<String, Any>)["token"]}"
      } catch (e: Exception) {
        // Only a result that is not a HashMap reaches this line, and it gives an empty string.
        e.printStackTrace()
        ""
      }

}
