package unnamed

import com.google.gson.annotations.SerializedName as n6b

class DialogText {
    /**
     * Filled by deserialization; reading either property before it is set throws.
     */
    @field:n6b("text")
    lateinit var text: String
        private set

    @field:n6b("button")
    lateinit var button: String
        private set
}
