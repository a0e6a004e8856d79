package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.app.R

/**
 * The theme mode setting: a title and one row per mode, the current one checked.
 */
@Composable
fun ThemeModeScreenContent(viewModel: ThemeModeViewModel) {
    val selected by viewModel.mode.collectAsState()
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = stringResource(R.string.theme_mode_title), style = MaterialTheme.typography.titleLarge)
        ThemeModeViewModel.Mode.entries.forEach { mode ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(selected = mode == selected, onClick = { viewModel.onModeSelected(mode) })
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = mode == selected, onClick = null)
                Text(text = stringResource(mode.label()), modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}

private fun ThemeModeViewModel.Mode.label(): Int = when (this) {
    ThemeModeViewModel.Mode.SYSTEM -> R.string.theme_mode_system
    ThemeModeViewModel.Mode.LIGHT -> R.string.theme_mode_light
    ThemeModeViewModel.Mode.DARK -> R.string.theme_mode_dark
}
