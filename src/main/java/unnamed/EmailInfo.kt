package unnamed

import kotlinx.serialization.Serializable

/** The e-mail given at registration and whether its code was confirmed. */
@Serializable
data class EmailInfo(val email: String, val confirmed: Boolean)
