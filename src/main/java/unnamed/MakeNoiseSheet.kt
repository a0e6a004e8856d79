package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.signal.makenoise.screens.MakeNoiseParameters
import org.nordatra.signal.parent.R

/**
 * The loud-signal sheet: says who sent the signal and closes on "Heard it". When cancelable, the
 * system back closes it too; otherwise only the button does.
 */
@Composable
fun MakeNoiseSheet(parameters: MakeNoiseParameters, cancelable: Boolean, close: () -> Unit) {
    BackHandler(enabled = cancelable, onBack = close)
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = if (parameters.senderName.isEmpty()) stringResource(R.string.make_noise_title)
            else stringResource(R.string.make_noise_title_from, parameters.senderName),
            style = MaterialTheme.typography.headlineSmall
        )
        Button(onClick = close, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.make_noise_heard))
        }
    }
}
