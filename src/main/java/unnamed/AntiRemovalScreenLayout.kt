package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The frame the anti-removal screens share: the title and the scrolling text on top, the buttons
 * pinned at the bottom.
 */
@Composable
internal fun AntiRemovalScreenLayout(
    title: String,
    body: @Composable ColumnScope.() -> Unit,
    buttons: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(16.dp)
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Text(text = title, style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(16.dp))
            body()
        }
        Column(modifier = Modifier.fillMaxWidth(), content = buttons)
    }
}

/**
 * A titled list of numbered steps with one confirming button, as the instruction screens show them.
 */
@Composable
internal fun NumberedStepsScreen(title: Int, steps: List<Int>, button: Int, onOkay: () -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(title),
        body = {
            for ((index, step) in steps.withIndex()) {
                Text(
                    text = "${index + 1}. ${stringResource(step)}",
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(bottom = 12.dp)
                )
            }
        },
        buttons = {
            Button(onClick = onOkay, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(button))
            }
        }
    )
}
