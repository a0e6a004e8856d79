package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/** The parent's children and the geo UUIDs their locations are kept under. */
interface RelationApi {
    @GET("/v2/user/geoRelations")
    suspend fun getRelations(): RelationsResponse
}

/** status 0 is success; items hold one relation a child. */
data class RelationsResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("items")
    val items: List<RelationItem>,
)

data class RelationItem(
    @SerializedName("childId")
    val childId: Long,
    @SerializedName("uuid")
    val uuid: String,
)
