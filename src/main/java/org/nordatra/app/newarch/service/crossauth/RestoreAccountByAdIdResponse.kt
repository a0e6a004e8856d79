package org.nordatra.app.newarch.service.crossauth

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import org.nordatra.base.network.BaseResponse

/**
 * user.restoreAccount: on success the result is the token of the account bound to the ad id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RestoreAccountByAdIdResponse @JsonCreator constructor(
    delegate: Map<String, Any?>
) : BaseResponse<Any>(delegate) {
    override fun handleResult(result: Any): Any = result
}
