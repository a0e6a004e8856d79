package unnamed

import kotlinx.serialization.Serializable

/** Answer of user.restoreAccount: the restored account's token when error is 0. */
@Serializable
class RestoreResponse(
    val error: Int,
    val token: String? = null,
)
