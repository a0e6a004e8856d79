package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.core.antiremoval.parent.R

/**
 * Анти-удаление: стартовый онбординг. Tells what anti-removal does; the button confirms.
 */
@Composable
fun AntiRemovalOnboardingStartScreen(onOkay: () -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.anti_removal_onboarding_start_title),
        body = {
            Text(
                text = stringResource(R.string.anti_removal_onboarding_start_text),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        buttons = {
            Button(onClick = onOkay, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.anti_removal_onboarding_start_button))
            }
        }
    )
}
