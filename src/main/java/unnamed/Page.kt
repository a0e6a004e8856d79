/*
 * Gson-mapped page marker: JSON "to" maps to timestamp, and "number" is optional.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("to")
    val timestamp: Long?,
    @SerializedName("number")
    val number: Int? = null,
)
