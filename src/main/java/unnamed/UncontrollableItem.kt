/*
 * Renders an UncontrollableRow as a transparent UniversalBlock, copying the row's fields onto it
 * and reporting the row's type through onClick when tapped.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun UncontrollableItem(
    modifier: Modifier = Modifier,
    data: SettingsRow.UncontrollableRow,
    onClick: (ItemType) -> Unit
) {
    // Padding is appended to the caller's modifier, so the caller's modifiers apply first.
    UniversalBlock(
        controlType = ControlType.UNCONTROLLABLE,
        title = data.title,
        modifier = modifier.padding(horizontal = 24.dp),
        subtitle = data.subtitle,
        background = BlockBackground.TRANSPARENT,
        startPart = data.icon,
        iconColor = ColorResolver2.resolve(data.iconTint),
        dotVisible = data.dotVisible,
        divider = data.divider,
        onClick = { onClick(data.type) }
    )
}
