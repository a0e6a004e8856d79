/*
 * Immutable deeplink record; each instance gets a new random UUID unless one is given.
 */
package unnamed

import java.util.UUID

data class WebDeeplink(
    val value: String,
    val media: String?,
    val campaign: String?,
    val isDeferred: Boolean,
    val adSet: String?,
    val id: UUID = UUID.randomUUID()
)
