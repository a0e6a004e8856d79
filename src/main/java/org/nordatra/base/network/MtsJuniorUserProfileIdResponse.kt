/*
 * Reads a result that is expected to be a list and returns its first element as text.
 */
package org.nordatra.base.network

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import unnamed.ApiResponse5

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class MtsJuniorUserProfileIdResponse @JsonCreator constructor(
  delegate: Map<String, Any>
) : ApiResponse5<String>(delegate) {

  override fun handleResult(result: Any): String =
      try {
        (result as ArrayList<Any>)[0].toString()
      } catch (e: Exception) {
        // A result that is not an ArrayList, or is empty, ends up here and gives an empty string
        // instead of failing.
        e.printStackTrace()
        ""
      }

}
