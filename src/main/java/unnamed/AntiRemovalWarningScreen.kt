package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.core.antiremoval.parent.R

/**
 * Анти-удаление: предупреждение. Warns that without anti-removal the child can delete the app;
 * each button reports its own [AntiRemovalWarningResult].
 */
@Composable
fun AntiRemovalWarningScreen(onResult: (AntiRemovalWarningResult) -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.anti_removal_warning_title),
        body = {
            Text(
                text = stringResource(R.string.anti_removal_warning_text),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        buttons = {
            Button(
                onClick = { onResult(AntiRemovalWarningResult.Continue) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.anti_removal_warning_continue))
            }
            TextButton(
                onClick = { onResult(AntiRemovalWarningResult.Skip) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.anti_removal_warning_skip))
            }
        }
    )
}
