package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/** The subscription's row of the menu: its icon and title; a click reports the row's type. */
@Composable
fun SubscriptionItem(
    modifier: Modifier = Modifier,
    row: SettingsRow.SubscriptionRow,
    onItemClick: (ItemType) -> Unit,
) {
    UniversalBlock(
        controlType = ControlType.UNCONTROLLABLE,
        title = row.title,
        modifier = modifier.padding(horizontal = 24.dp),
        startPart = row.icon,
        iconColor = ColorResolver2.resolve(R.color.deep_400),
        onClick = { onItemClick(row.type) }
    )
}
