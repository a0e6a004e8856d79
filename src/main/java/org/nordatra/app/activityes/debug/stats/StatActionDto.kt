/*
 * Pairs a stat action's display text with its string identifier.
 */
package org.nordatra.app.activityes.debug.stats

data class StatActionDto(
    val text: String,
    val actionId: String
)
