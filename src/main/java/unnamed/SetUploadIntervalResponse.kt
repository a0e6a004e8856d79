package unnamed

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer to watch.setUploadInterval in the API's envelope: successful when its error is 0,
 * else the server's code and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SetUploadIntervalResponse @JsonCreator constructor(delegate: Map<String, Any?>) : ApiResponse5<Any?>(delegate) {
    override fun handleResult(result: Any): Any? = result

    val isSuccessful: Boolean get() = error == RESULT_SUCCESS

    val errorCode: Int get() = error

    val errorMessage: String get() = errorText
}
