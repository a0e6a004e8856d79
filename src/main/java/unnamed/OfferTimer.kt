package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import org.nordatra.tenetds.R

/** An offer's time left, "hh:mm:ss" (written from its call: not in the first commit). */
@Composable
fun OfferTimer(modifier: Modifier, hours: String, minutes: String, seconds: String) {
    Text(
        text = "$hours:$minutes:$seconds",
        modifier = modifier,
        style = AppTheme.typography.title.copy(color = colorResource(R.color.deep_999), fontWeight = FontWeight.Bold),
    )
}
