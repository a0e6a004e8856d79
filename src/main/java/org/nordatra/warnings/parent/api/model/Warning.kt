/*
 * Warning record; implementing Serializable lets it be written with Java serialization.
 */
package org.nordatra.warnings.parent.api.model

import java.io.Serializable

data class Warning(
    val type: WarningType,
    val affectedFeatures: List<AffectedFeature>,
    val screenName: String,
    val isAutoShowNeeded: Boolean
) : Serializable
