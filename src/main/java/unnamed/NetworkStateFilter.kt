/*
 * Filters screen warnings, treating null and the four listed types as ignored.
 */
package unnamed

import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning
import org.nordatra.warnings.parent.api.model.WarningType

private val IGNORED_TYPES: Set<WarningType> = setOf(
    WarningType.MULTIPLE,
    WarningType.STATISTICS,
    WarningType.WIFI_OFF,
    WarningType.SIGNAL
)

/**
 * False for null, so callers can pass an optional warning directly.
 */
fun ScreenWarning?.isNotIgnored(): Boolean {
    return this != null && !IGNORED_TYPES.contains(type)
}
