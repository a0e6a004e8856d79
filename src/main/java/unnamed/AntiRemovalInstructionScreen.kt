package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.core.antiremoval.parent.R

private val steps = listOf(
    R.string.anti_removal_instruction_step_1,
    R.string.anti_removal_instruction_step_2,
    R.string.anti_removal_instruction_step_3
)

/**
 * Анти-удаление: инструкция. The numbered steps that turn anti-removal on; the button confirms.
 */
@Composable
fun AntiRemovalInstructionScreen(onOkay: () -> Unit) {
    NumberedStepsScreen(
        title = R.string.anti_removal_instruction_title,
        steps = steps,
        button = R.string.anti_removal_instruction_button,
        onOkay = onOkay
    )
}
