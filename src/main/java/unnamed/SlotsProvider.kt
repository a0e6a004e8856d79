/*
 * A Density that turns a slot id and composable content into a list of Measurables.
 */
package unnamed

import androidx.compose.runtime.Composable

interface SlotsProvider : Density {
    fun provideSlots(slotId: Any?, content: @Composable () -> Unit): List<Measurable>
}
