package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import org.nordatra.strings.R

/** The connection instruction: install the app on the child's phone, then enter the code there. */
object ConnectionInstructionScreen {

    fun content(): @Composable () -> Unit = { Content() }

    @Composable
    private fun Content() {
        val appName = koinInject<AppConfig>().getAppName()
        MaterialTheme {
            Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.step_connection_settings_success), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(R.string.step_connection_install_app, appName))
                Text(stringResource(R.string.step_connection_enter_code))
            }
        }
    }
}
