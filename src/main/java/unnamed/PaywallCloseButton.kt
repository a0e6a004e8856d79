package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R.drawable

/** A paywall's close cross (written from its calls: not in the first commit). */
@Composable
fun PaywallCloseButton(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onClose, modifier = modifier.padding(8.dp)) {
        Icon(painterResource(drawable.ic_24_close_2), contentDescription = null)
    }
}

/** The same close as the upgrade paywalls name its tap ([onClick]). */
@Composable
fun PaywallCloseButton(onClick: () -> Unit) = PaywallCloseButton(onClose = onClick)
