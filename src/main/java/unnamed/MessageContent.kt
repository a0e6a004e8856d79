/*
 * Gson-mapped holder of a title and text, both assigned after construction.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class MessageContent {
    @SerializedName("title")
    lateinit var title: String

    @SerializedName("text")
    lateinit var text: String
}
