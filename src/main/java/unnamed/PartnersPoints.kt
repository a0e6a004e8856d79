package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The partners' points in a map rectangle (/poi/v1/getPartnersPoints): code 0 is success, else
 * [message] tells why; each group is one place with the partners' points there.
 */
class PartnersPoints(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<PartnersPointsGroup>,
)

class PartnersPointsGroup(
    @SerializedName("coordinates") val coordinates: PartnersPointsCoordinates,
    @SerializedName("points") val points: List<PartnersPointDto>,
)

class PartnersPointsCoordinates(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
)

class PartnersPointDto(
    @SerializedName("id") val id: Long,
    @SerializedName("metroStation") val metroStation: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("brandName") val brandName: String?,
    @SerializedName("logo") val logo: String?,
)
