package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.strings.R
import org.nordatra.support.updateapp.internal.screens.fullscreen.UpdateAppViewModel

/** The app's full-screen update offer: title, what it is for, the update button and "later". */
@Composable
fun ChildFullscreenRoute(viewModel: UpdateAppViewModel) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.update_app_title), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
            Text(stringResource(R.string.update_app_subtitle), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
            Button(onClick = viewModel::onUpdate, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.update_app_button))
            }
            TextButton(onClick = viewModel::onLater, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.update_app_later))
            }
        }
    }
}
