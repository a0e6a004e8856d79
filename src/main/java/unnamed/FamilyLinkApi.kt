package unnamed

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.Single
import retrofit2.http.GET

/** The signed-in account's family invite link, which a second parent opens to join the family. */
interface FamilyLinkApi {
    // The path is a guess from CodeRepository.getFamilyLink, which exists nowhere.
    @GET("/user/getFamilyLink?method=user.getFamilyLink")
    fun getFamilyLink(): Single<FamilyLinkResponse>
}

/** The backend's answer: error 0 and the link as the result, or an error code and no link. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FamilyLinkResponse @JsonCreator(mode = JsonCreator.Mode.PROPERTIES) constructor(
    @JsonProperty("error") val error: Int,
    @JsonProperty("result") val result: String?,
)
