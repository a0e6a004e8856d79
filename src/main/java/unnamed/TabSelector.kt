package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/** One tab of a [TabSelector]: its title (written from selectorTabsOf's calls: not in the first commit). */
class SelectorTab(val title: String)

/**
 * A row of [tabs] of equal width, the one at [selectedIndex] filled (written from the plan table paywall's
 * call: not in the first commit); a tap on a tab sends its index to [onSelect].
 */
@Composable
fun TabSelector(tabs: List<SelectorTab>, selectedIndex: Int, modifier: Modifier = Modifier, onSelect: (Int) -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Row(modifier.clip(shape).background(colorResource(R.color.unique_bg_graf_container_card)).padding(2.dp)) {
        tabs.forEachIndexed { index, tab ->
            Text(
                text = tab.title,
                modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(colorResource(if (index == selectedIndex) R.color.unique_bg_main else R.color.unique_bg_graf_container_card))
                    .clickable { onSelect(index) }
                    .padding(vertical = 8.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.description.copy(color = colorResource(R.color.deep_999)),
            )
        }
    }
}
