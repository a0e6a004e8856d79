/*
 * Composable factory that turns a StateFlowProvider row into observable Dp state.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

fun interface FlowFactory {

    @Composable
    fun create(row: StateFlowProvider): State<Dp>
}
