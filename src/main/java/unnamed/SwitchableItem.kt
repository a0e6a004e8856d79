/*
 * Draws one settings row as a transparent switchable block with 24dp horizontal padding, and
 * reports each toggle as the row's type together with the new checked state.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

@Composable
fun SwitchableItem(
    modifier: Modifier = Modifier,
    data: SettingsRow.SwitchableRow,
    onSwitch: (ItemType, Boolean) -> Unit,
) {
    // The switch callback is remembered with data and onSwitch as keys, so recomposition reuses
    // the same lambda until either one changes.
    UniversalBlock(
        controlType = ControlType.SWITCHABLE,
        title = data.title,
        modifier = modifier.padding(horizontal = 24.dp),
        background = BlockBackground.TRANSPARENT,
        startPart = data.icon,
        iconColor = colorResource(data.iconTint),
        dotVisible = data.iconDotVisible,
        switcherSwitched = data.checked,
        switcherEnabled = true,
        onSwitcherSwitchedChange = remember(data, onSwitch) {
            { checked: Boolean -> onSwitch(data.type, checked) }
        }
    )
}
