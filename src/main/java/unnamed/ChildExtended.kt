/*
 * Bundles a child with its optional screen warning and optional geo location.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning
import unnamed.ChildLocationModel as ChildLocation

internal data class ChildExtended(
    val child: Child,

    val warning: ScreenWarning?,

    val locationModel: ChildLocation.Geo?,
)
