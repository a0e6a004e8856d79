package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.appusage.parent.impl.R

private val steps = listOf(
    R.string.purchase_restriction_instruction_step_1,
    R.string.purchase_restriction_instruction_step_2,
    R.string.purchase_restriction_instruction_step_3
)

/**
 * Запрет покупок: инструкция. The numbered steps that turn the restriction on; the button confirms.
 */
@Composable
fun PurchaseRestrictionInstructionScreen(onOkay: () -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.purchase_restriction_instruction_title),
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
                Text(text = stringResource(R.string.purchase_restriction_instruction_button))
            }
        }
    )
}
