package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * A paywall's plan to choose (written from the paywall with reviews' calls: not in the first commit): its
 * [title] and [price], outlined when [selected]; an [oldPrice] struck through, a [priceSecondary] below the
 * price and a [badge] where given.
 */
@Composable
fun PlanButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    title: String,
    price: String,
    oldPrice: String? = null,
    priceSecondary: String? = null,
    badge: String? = null,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier
            .fillMaxWidth()
            .clip(shape)
            .border(if (selected) 2.dp else 1.dp, colorResource(if (selected) R.color.primary_500 else R.color.deep_010), shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, style = AppTheme.typography.subtitle)
            if (badge != null) Text(badge, style = AppTheme.typography.caption)
        }
        Column {
            Text(price, style = AppTheme.typography.subtitle)
            if (oldPrice != null) Text(oldPrice, style = AppTheme.typography.caption.copy(textDecoration = TextDecoration.LineThrough))
            if (priceSecondary != null) Text(priceSecondary, style = AppTheme.typography.caption)
        }
    }
}
