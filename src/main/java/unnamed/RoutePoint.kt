/*
 * Timestamped coordinate that Gson maps to ts, lat and lon; toString labels it PointWithDate.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RoutePoint(

    @SerializedName("ts")
    val timestamp: Date,

    @SerializedName("lat")
    val latitude: Double,

    @SerializedName("lon")
    val longitude: Double,

) {
    override fun toString(): String = "PointWithDate(ts=$timestamp, lat=$latitude, lon=$longitude)"
}
