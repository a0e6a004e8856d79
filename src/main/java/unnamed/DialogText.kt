/*
 * Gson model holding a dialog's text and button label, set only through deserialization.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class DialogText {
    @field:SerializedName("text")
    lateinit var text: String
        private set

    @field:SerializedName("button")
    lateinit var button: String
        private set
}
