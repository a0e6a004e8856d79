package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R.color

/**
 * A row of segments of equal width (written from its calls: not in the first commit): the one at
 * [selectedIndex] is drawn chosen, a tap on any segment sends its index to [onSelect].
 */
@Composable
fun SegmentedSelector(
    items: FeatureList<SelectorTab>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(color.deep_100), RoundedCornerShape(12.dp))
            .padding(4.dp)
    ) {
        items.forEachIndexed { index, item ->
            val isSelected = index == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        colorResource(if (isSelected) color.primary_500 else color.deep_100),
                        RoundedCornerShape(8.dp)
                    )
                    .clickable { onSelect(index) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item.title,
                    style = AppTheme.typography.body.copy(
                        color = colorResource(if (isSelected) color.unique_white_transparent_0 else color.deep_999)
                    )
                )
            }
        }
    }
}
