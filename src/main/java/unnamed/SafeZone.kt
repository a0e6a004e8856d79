package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A safe zone as a feed card carries it (a place card, a route's stop, where a lost signal was
 * lost or found): its id, name and radius, and the name and icon categories as raw strings.
 */
data class SafeZone(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("radius")
    val radius: Int,
    @SerializedName("type")
    val type: String?,
    @SerializedName("subtype")
    val subtype: String?,
)
