package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * A row the menu stresses: on the highlighted fill (as NotPremiumRow's Highlighted background), its
 * icon with an optional dot, the title and an optional subtitle; a click reports the row's type.
 */
@Composable
fun HighlightedItem(
    modifier: Modifier = Modifier,
    row: SettingsRow.HighlightedRow,
    onItemClick: (ItemType) -> Unit,
) {
    UniversalBlock(
        controlType = ControlType.UNCONTROLLABLE,
        title = row.title,
        modifier = modifier
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.deep_010))
            .padding(horizontal = 12.dp),
        subtitle = row.subtitle,
        startPart = row.icon,
        iconColor = ColorResolver2.resolve(R.color.deep_999),
        dotVisible = row.dotVisible,
        onClick = { onItemClick(row.type) }
    )
}
