/*
 * A Modifier element that receives a tca through onRemeasurement.
 */
package unnamed

import androidx.compose.ui.Modifier

interface RemeasurementAware : Modifier.Element {
    fun onRemeasurement(remeasurement: tca)
}
