package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.app.R

private val protectionLevelSteps = listOf(
    R.string.protection_level_instruction_step_1,
    R.string.protection_level_instruction_step_2,
    R.string.protection_level_instruction_step_3
)

/**
 * Уровень защиты: инструкция. How the protection level rises, in numbered steps; the button closes.
 */
@Composable
fun InstructionContent(onClose: () -> Unit) {
    NumberedStepsScreen(
        title = R.string.protection_level_instruction_title,
        steps = protectionLevelSteps,
        button = R.string.protection_level_instruction_button,
        onOkay = onClose
    )
}
