package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET

/**
 * The family's free-app (all-inclusive) request, which AllInclusiveInteractor makes once: the
 * answer's code (0 when it went through) and its data, the contract id and status ("ERROR" when
 * the family gets none).
 */
interface AllInclusiveApi {

    // The path is a guess.
    @GET("/billing/requestAllInclusive?method=billing.requestAllInclusive")
    suspend fun requestAllInclusive(): AllInclusiveResponse
}

/** The backend's envelope: its error code and its result. */
@JsonIgnoreProperties(ignoreUnknown = true)
class AllInclusiveResponse {
    @JsonProperty("error")
    var code: Int = 0
    @JsonProperty("result")
    var data: AllInclusiveData? = null
}

@JsonIgnoreProperties(ignoreUnknown = true)
class AllInclusiveData {
    var contractId: String? = null
    var status: String? = null
}
