/*
 * Holds a warning's type, affected features, screen name and auto-show flag as a Serializable
 * value.
 */
package unnamed

import java.io.Serializable

data class Warning(
    val type: WarningType,
    val affectedFeatures: List<Feature>, // Список может быть пустым.
    val screenName: String,
    val isAutoShowNeeded: Boolean
) : Serializable
