package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.support.paywalls.commoncompose.R as CommonComposeR
import org.nordatra.tenetds.R as TenetR
import unnamed.AppTheme as Theme

/**
 * The upgrade's function cards: each its icon and title, the selected one its description too; a tap hands the
 * card's id to [onClick]. [bottomSpacerHeight] and [listState] are the scrolling list's that holds it (the list
 * keeps its last cards clear of the buttons itself). Written from its caller (UpgradeFullScreen): not in the
 * first commit.
 */
@Composable
fun FeatureListSection(
    functions: FeatureList<FeatureCard>,
    bottomSpacerHeight: Int,
    listState: ScrollState,
    isDarkStyle: Boolean,
    onClick: (Int) -> Unit,
) {
    val textColor = colorResource(if (isDarkStyle) CommonComposeR.color.paywalls_static_deep_001 else TenetR.color.deep_999)
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        functions.forEach { card ->
            Row(Modifier.fillMaxWidth().clickable { onClick(card.id) }.padding(vertical = 8.dp)) {
                Image(painterResource(card.icon), contentDescription = null, modifier = Modifier.size(40.dp))
                Column(Modifier.padding(start = 12.dp)) {
                    Text(text = card.title, style = Theme.typography.subtitle.copy(color = textColor))
                    if (card.selected && card.subtitle.isNotEmpty()) {
                        Text(text = card.subtitle, style = Theme.typography.body.copy(color = textColor))
                    }
                }
            }
        }
    }
}
