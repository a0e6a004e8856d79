/*
 * Gson-mapped model of a safe zone creation response; each property binds to the JSON key named in
 * its SerializedName, and the nested Result carries the zone's id, name, coordinates, radius,
 * address and icon and name categories.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SafeZonesCreateResponse(

    @SerializedName("error") var error: Int,
    @SerializedName("errorText") var errorText: String,
    @SerializedName("ts") var ts: String,
    @SerializedName("b") var b: String,
    @SerializedName("result") var result: Result
) {
    data class Result(
        @SerializedName("id") var id: Long,
        @SerializedName("name") var name: String,
        @SerializedName("latitude") var latitude: Double,
        @SerializedName("longitude") var longitude: Double,
        @SerializedName("radius") var radius: Int,
        @SerializedName("address") var address: String,
        @SerializedName("iconCategory") var iconCategory: String,
        @SerializedName("nameCategory") var nameCategory: String
    )
}
