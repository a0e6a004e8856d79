/*
 * Gson model for a paging cursor. The JSON key "to" maps to timestamp, both fields are nullable,
 * and toString prints the type as Page.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Page2(
    @SerializedName("to") val timestamp: Long?,
    @SerializedName("number") val number: Int?,
) {
    override fun toString(): String = "Page(timestamp=$timestamp, number=$number)"
}
