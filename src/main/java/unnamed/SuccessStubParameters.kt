/*
 * Serializable set of seven values tied to a success screen type, in which only from may be null.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type name the same if the class is renamed or moved
 * to another package.
 */
@Serializable
@SerialName("org.nordatra.sources.paywalls.container.internal.supercontainer.success.SuccessStubParameters")
class SuccessStubParameters(
    val source: String,
    val referrer: String,
    val type: String,
    val product: String,
    val from: String?,
    val screenType: SuccessScreenType,
    val isPremium: Boolean,
)
