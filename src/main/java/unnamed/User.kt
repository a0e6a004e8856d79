package unnamed

import kotlinx.serialization.Serializable

/**
 * The signed-in account as the authentication API gives it: values holds each setting's value.
 * A user built from a connection code may carry no token yet.
 */
@Serializable
data class User(
    val userId: String,
    val token: String?,
    val emailInfo: EmailInfo?,
    val phoneNumber: String?,
    val createTimestamp: Long,
    val values: Map<String, String>,
)
