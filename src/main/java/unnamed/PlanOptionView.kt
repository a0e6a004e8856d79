package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * A paywall's plan to choose (written from its calls: not in the first commit): its [title] with an optional
 * [label] (e.g. "popular"), its [price] with an optional [secondaryPrice] below, framed when [isSelected].
 */
@Composable
fun PlanOptionView(
    modifier: Modifier,
    isSelected: Boolean,
    title: String,
    price: String,
    secondaryPrice: String? = null,
    label: String? = null,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colorResource(if (isSelected) R.color.unique_bg_layer1 else R.color.unique_bg_main), shape)
            .border(2.dp, colorResource(if (isSelected) R.color.primary_500 else R.color.deep_050), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = AppTheme.typography.subtitle, color = colorResource(R.color.deep_999))
            label?.let { Text(text = it, style = AppTheme.typography.caption, color = colorResource(R.color.primary_500)) }
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(text = price, style = AppTheme.typography.subtitle, color = colorResource(R.color.deep_999), textAlign = TextAlign.End)
            secondaryPrice?.let {
                Text(text = it, style = AppTheme.typography.caption, color = colorResource(R.color.deep_400), textAlign = TextAlign.End)
            }
        }
    }
}
