/*
 * Holds two fixed composable lambdas for the regular paywall screen. One is a fullscreen image
 * filled with a single theme colour. The other is a RegularView built from hard-coded button
 * labels, two price labels and five feature strings.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetdsR

internal object RegularScreenComposables {

    /**
     * Fills all available space with a flat colour painter. Its contentDescription is null, so
     * accessibility services treat the image as decorative.
     */
    val fullscreenComposable: @Composable (ColumnScope.() -> Unit) = {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = ColorPainter(colorResource(TenetdsR.color.deep_050)),
            contentDescription = null
        )
    }

    /**
     * Rebuilds the params on each composition and passes the caller's window size straight to
     * RegularView. The button uses the separated-price variant with a red stroked theme, and the
     * skip button is shown.
     */
    val regularComposable: @Composable ((WindowSize) -> Unit) = { windowSize ->
        val buttonUI = ButtonUiModel(
            mainText = PlanInfo(
                title = "Активировать",
                description = "199 ₽ / мес",
                size = Size.MEDIUM,
            ),
            additionalText = PriceLabel(
                title = "Активировать",
                price = "166 ₽ / мес",
                description = "на год 1990 ₽ ",
                size = Size.MEDIUM
            ),
            variant = ButtonVariant2.SEPARATED_PRICE,
            label = "Популярно",
            theme = ButtonTheme.RED_WITH_STROKE
        )

        val params = RegularScreenParams(
            purchaseButton = buttonUI,
            features = persistentListOf(
                RegularScreenParams.Feature(R.string.paywall_regular_function_1),
                RegularScreenParams.Feature(R.string.paywall_regular_function_2),
                RegularScreenParams.Feature(R.string.paywall_regular_function_3),
                RegularScreenParams.Feature(R.string.paywall_regular_function_4),
                RegularScreenParams.Feature(R.string.paywall_regular_function_5)
            ),
            isSkipButtonVisible = true
        )

        RegularView(windowSize = windowSize, params = params)
    }

}
