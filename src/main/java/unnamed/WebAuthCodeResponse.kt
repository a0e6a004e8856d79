package unnamed

import kotlinx.serialization.Serializable

/** Answer of getuserbycode: result.code is the account's token for a web sign-in code. */
@Serializable
class WebAuthCodeResponse(
    val error: Int,
    val result: Result? = null,
) {
    val isSuccess: Boolean get() = error == 0

    @Serializable
    class Result(val code: String? = null)
}
