/*
 * Decides whether a warning gets critical styling: true for any non-null warning whose type is not
 * one of the four listed non-critical types.
 */
package org.nordatra.app.activityes.parent.map.childInfo

import org.nordatra.warnings.parent.api.model.Warning
import org.nordatra.warnings.parent.api.model.WarningType

private val nonCriticalWarningTypes = setOf(
    WarningType.MULTIPLE,
    WarningType.STATISTICS,
    WarningType.WIFI_OFF,
    WarningType.SIGNAL,
)

fun Warning?.isCriticalAppearance() = this != null && type !in nonCriticalWarningTypes
