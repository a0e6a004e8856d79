/*
 * Holds a child's interval mode plus a flag for whether it was sent.
 */
package org.nordatra.geomode.data.source.local

import unnamed.WatchIntervalMode

internal data class ModeEntity(
    val childId: String,
    val mode: WatchIntervalMode,
    val isSent: Boolean,
)
