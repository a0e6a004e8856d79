/*
 * Immutable picker row: the display texts and the EnergyType it selects.
 */
package org.nordatra.app.newarch.screen.watchenergy

class EnergyItem(
    val title: String,
    val description: String,
    val type: EnergyType
)
