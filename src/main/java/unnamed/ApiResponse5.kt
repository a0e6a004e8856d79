/*
 * Turns a raw string-keyed map into a typed response: the error code is read first, and only a
 * success code of 0 passes a non-null result to the subclass's handleResult.
 */
package unnamed

import com.fasterxml.jackson.annotation.JsonProperty

abstract class ApiResponse5<T : Any?>(delegate: Map<String, Any?>) {
    protected abstract fun handleResult(result: Any): T

    @JsonProperty("error")
    val error: Int
    @JsonProperty("result")
    var result: T? = null
    @JsonProperty("errorText")
    val errorText: String
    @JsonProperty("ts")
    val ts: String
    @JsonProperty("b")
    var b: String? = null

    companion object {
        const val RESULT_SUCCESS = 0
    }

    init {
        error = delegate["error"].toString().toInt()
        if (error == RESULT_SUCCESS) {
            val mresult = delegate["result"]
            // On any other code, or when result is absent, result stays null.
            result = if (mresult != null) handleResult(mresult) else null
        }
        errorText = delegate["errorText"] as String? ?: ""
        ts = delegate["ts"] as String
        b = delegate["b"] as? String
    }
}
