package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.strings.R

/**
 * The whitelist's new-concept onboarding: what the whitelist does, and a button that closes the
 * screen with its result.
 */
object WhitelistOnboardingScreens {
    @Composable
    fun OnboardingScreen(onClose: () -> Unit) {
        WhitelistScreen(
            title = stringResource(R.string.banner_map_whitelist_title),
            text = stringResource(R.string.banner_map_whitelist_description),
            onClose = onClose,
        )
    }
}

/**
 * The whitelist's new-concept instruction: the first step of turning it on, and a button that
 * closes the screen with its result.
 */
object WhitelistInstructionScreens {
    @Composable
    fun InstructionScreen(onClose: () -> Unit) {
        WhitelistScreen(
            title = stringResource(R.string.banner_map_whitelist_title),
            text = stringResource(R.string.whitelist_instruction_step_1, stringResource(R.string.app_name)),
            onClose = onClose,
        )
    }
}

@Composable
private fun WhitelistScreen(title: String, text: String, onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(org.nordatra.app.R.drawable.n_entrance_whitelist), contentDescription = null)
        Text(title, style = AppTheme.typography.title, textAlign = TextAlign.Center)
        Text(text, style = AppTheme.typography.body, textAlign = TextAlign.Center)
        Button(onClick = onClose, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.continue_generic))
        }
    }
}
