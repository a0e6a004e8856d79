package unnamed

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.support.paywalls.commoncompose.R as CommonComposeR
import org.nordatra.tenetds.R as TenetR
import unnamed.AppTheme as Theme

/**
 * The premium functions an upgrade adds, one row each: its icon, title (its resource, or its formatted text
 * where the resource is 0), description and the extra line some carry. Written from its caller
 * (UpgradeFullScreen): not in the first commit.
 */
@Composable
fun FeaturesList(features: FeatureList<TitledImage>, isDarkStyle: Boolean) {
    val textColor = colorResource(if (isDarkStyle) CommonComposeR.color.paywalls_static_deep_001 else TenetR.color.deep_999)
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
        features.forEach { feature ->
            Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Image(painterResource(feature.image), contentDescription = null, modifier = Modifier.size(40.dp))
                Column(Modifier.padding(start = 12.dp)) {
                    Text(
                        text = feature.titleFull ?: stringResource(feature.title),
                        style = Theme.typography.subtitle.copy(color = textColor),
                    )
                    Text(text = stringResource(feature.description), style = Theme.typography.body.copy(color = textColor))
                    feature.additionalDescription?.let { Text(text = it, style = Theme.typography.caption) }
                }
            }
        }
    }
}
