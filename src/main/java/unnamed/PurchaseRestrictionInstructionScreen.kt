package unnamed

import androidx.compose.runtime.Composable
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
    NumberedStepsScreen(
        title = R.string.purchase_restriction_instruction_title,
        steps = steps,
        button = R.string.purchase_restriction_instruction_button,
        onOkay = onOkay
    )
}
