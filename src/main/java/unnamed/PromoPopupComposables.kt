/*
 * Holds two fixed composable lambdas. One is a bottom-sheet body holding only a DraggerView tinted
 * with deep_001. The other renders showPromoPopupView for the given WindowSize with a hard-coded
 * PromoViewState: plan, discount, price, renewal note, call to action, timer values and the THIRD
 * gradient.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.nordatra.tenetds.R

object PromoPopupComposables {
    val bottomSheetContent: @Composable ColumnScope.() -> Unit = {
        DraggerView(colorId = R.color.deep_001)
    }

    val promoPopupContent: @Composable (WindowSize) -> Unit = { size ->
        showPromoPopupView(
            windowSize = size,
            promoViewState = PromoViewState(
                planText = "Тариф «Забота»",
                discountText = "ВЫГОДА 50%",
                priceText = "[strkthrgh]259 ₽[/strkthrgh] 124 ₽\u00a0/\u00a0mo",
                priceAdditionalText = "Стоимость продления подписки «Забота Плюс» составит" +
                        " 2690\u00a0₽\u00a0в\u00a0год, можно отменить в\u00a0любое время",
                ctaCaption = "Получить сейчас",
                timerState = PromoViewState.TimerState("3", "4", "55"),
                gradientValue = PromoViewState.PromoGradient.THIRD
            )
        )
    }
}
