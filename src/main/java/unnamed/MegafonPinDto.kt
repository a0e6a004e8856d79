/*
 * Serializable response that carries an error message, which defaults to empty when the field is
 * absent.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
class MegafonPinDto(
    val error: String = ""
)
