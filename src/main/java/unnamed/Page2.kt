package unnamed

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JSON key "to" fills timestamp; toString prints the name Page.
 */
data class Page2(
    @JsonKey("to") val timestamp: Long?,
    @JsonKey("number") val number: Int?,
) {
    override fun toString(): String = "Page(timestamp=$timestamp, number=$number)"
}
