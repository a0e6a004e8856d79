/*
 * Holds UpgradeParameters and encodes them to a JSON string using whichever Json instance the
 * caller passes.
 */
package unnamed

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class UpgradeParametersJsonSerializer(
    private val upgradeParameters: UpgradeParameters
) : JsonSerializer2 {

    override fun serialize(json: Json): String {
        return json.encodeToString(upgradeParameters)
    }
}
