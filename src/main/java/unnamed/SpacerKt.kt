/*
 * Emits a Layout with no children, measured by EmptyMeasurePolicy and shaped only by its modifier.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
@NonRestartableComposable
fun Spacer(modifier: Modifier) {
    Layout(modifier = modifier, measurePolicy = EmptyMeasurePolicy)
}
