package unnamed

import org.nordatra.family.parent.Child

/**
 * Warning and location are nullable, so either can be absent for a child.
 */
internal data class ChildExtended(
    val child: Child,

    val warning: ScreenWarning?,

    val locationModel: ChildLocation.Geo?,
)
