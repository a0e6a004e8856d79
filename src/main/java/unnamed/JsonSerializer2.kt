package unnamed

import kotlinx.serialization.json.Json

/**
 * A paywall screen's route argument: the parameters that the navigator puts into the next
 * destination's route, serialized with the navigator's Json.
 */
interface JsonSerializer2 {
    fun serialize(json: Json): String
}
