package org.nordatra.places.presentation.screen.places

import java.io.Serializable

/**
 * The places screen's arguments: the child, where the parent came from ([source], the analytics'
 * referrer) and [extra], whether it was the protection level.
 */
data class PlacesParams(
    val childId: String,
    val source: String?,
    val extra: Boolean,
) : Serializable
