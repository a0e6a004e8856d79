package unnamed

import retrofit2.http.GET

/**
 * The family's free-app (all-inclusive) request, which AllInclusiveInteractor makes once: the
 * answer's code (0 when it went through) and its data, the contract id and status ("ERROR" when
 * the family gets none).
 */
interface AllInclusiveApi {

    @GET("/billing/requestAllInclusive?method=billing.requestAllInclusive")
    suspend fun requestAllInclusive(): AllInclusiveResponse
}

class AllInclusiveResponse {
    var code: Int = 0
    var data: AllInclusiveData? = null
}

class AllInclusiveData {
    var contractId: String? = null
    var status: String? = null
}
