/*
 * Pairs a seconds count with an id that defaults to a fresh random UUID string.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class SecondsToSend(
    @SerializedName("seconds") val seconds: Int,
    @SerializedName("id") val id: String = UUID.randomUUID().toString()
)
