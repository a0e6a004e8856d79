/*
 * Gson fills these fields from an error response's JSON keys; only errorCode, errorText and
 * shortText can be read outside the class, and none can be set from outside.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ApiErrorResponse {

    @SerializedName("b")
    private lateinit var message: String

    @SerializedName("error")
    var errorCode: Int = 0
        private set

    @SerializedName("errorText")
    lateinit var errorText: String
        private set

    @SerializedName("short")
    lateinit var shortText: String
        private set

    @SerializedName("long")
    private lateinit var longText: String

    @SerializedName("ts")
    private lateinit var timestamp: String

}
