/*
 * Holds two fixed composable lambdas for a hard paywall screen. One passes a WindowSize to
 * showHardView together with hard-coded Russian header and plan texts, a map drawable and
 * best-choice and discount flags. The other has an im0 receiver and renders nothing.
 */
package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.support.paywalls.hard.R

internal object HardScreenSingletons {
    /**
     * Each call builds a fresh HardContentParams. Only the first plan option sets highlightPrice,
     * and only the second has a null third text.
     */
    val windowSizeContent: @Composable (WindowSize) -> Unit = { windowSize ->
        showHardView(
            windowSizeInfo = windowSize,
            params = HardContentParams(
                drawableId = R.drawable.hard_map_google,
                headerText = "чтобы {NAME} и дальше был\u2028в безопасности с «Семейный маяк»",
                yearIsBestChoice = true,
                is12PlanDiscount = true,
                monthPlanOption = HardContentParams.PlanOption(
                    "12 месяцев",
                    "166 ₽ / месяц",
                    "1990 ₽ / год",
                    highlightPrice = true
                ),
                yearPlanOption = HardContentParams.PlanOption(
                    "1 месяц",
                    "249 ₽ / месяц",
                    null,
                    highlightPrice = false
                )
            )
        )
    }

    /**
     * Empty body, so any sheet shown through this lambda has no content.
     */
    val paywallSheetContent: @Composable im0.() -> Unit = {}
}
