/*
 * Renders the beautiful-offer screen for a given window size with fixed sample data, and wraps the
 * call in trace start and end events while a trace is running.
 */
package unnamed

import org.nordatra.tenetds.R
import androidx.compose.runtime.Composer

/**
 * The 3 passed to AbstractLambda matches the three parameters of invoke: window size, composer and
 * change flags.
 */
internal object BeautifulOfferPreviewContent : AbstractLambda(3), ItemMatcher<WindowSize, Composer, Int, Unit> {
    override fun invoke(
        it: WindowSize,
        composer: Composer,
        changed: Int
    ) {
        // The key 1304764676 is the same one BeautifulOfferComposables uses for
        // beautifulOfferPreviewLambda, so the trace event belongs to that lambda; -1 fills the
        // second flags argument.
        if (isTraceInProgress()) {
            traceEventStart(
                1304764676, changed, -1,
                "org.nordatra.support.paywalls.beautifuloffer.ComposableSingletons\$BeautifulOfferScreenKt.lambda-2.<anonymous> (BeautifulOfferScreen.kt:477)"
            )
        }
        // Builds a complete BeautifulOfferState inline: a monthly price, an accented yearly price
        // with promo and discount labels, four identical feature rows sharing one icon and text,
        // the default header, and isNewPlacements set to false. The incoming changed flags are not
        // consulted; a constant 8 is passed instead.
        BeautifulOfferViewEntry(
            windowSizeInfo = it,
            state = BeautifulOfferState(
                prices = PaywallPricesState(
                    monthPrice = PriceLabel2("Активировать", "169 ₽ / мес"),
                    accentPrice = PriceLabel("Активировать", "82 ₽ / мес", "на год 1190 ₽"),
                    accentPromo = "50% OFF",
                    yearDiscount = "Save 18\$ compared to monthly payments. Cancel at any time.",
                    theme = ButtonVariant2.BEAUTIFUL_OFFER,
                    labelTheme = LabelTheme.YELLOW
                ),
                offerFunctions = immutableListOf(
                    BeautifulOfferState.OfferFunction(
                        iconResId = R.drawable.drawable_3d_place,
                        text = "Точное местоположение и маршрут ребёнка"
                    ),
                    BeautifulOfferState.OfferFunction(
                        iconResId = R.drawable.drawable_3d_place,
                        text = "Точное местоположение и маршрут ребёнка"
                    ),
                    BeautifulOfferState.OfferFunction(
                        iconResId = R.drawable.drawable_3d_place,
                        text = "Точное местоположение и маршрут ребёнка"
                    ),
                    BeautifulOfferState.OfferFunction(
                        iconResId = R.drawable.drawable_3d_place,
                        text = "Точное местоположение и маршрут ребёнка"
                    )
                ),
                headerType = BeautifulOfferState.HeaderType.DefaultHeader,
                isNewPlacements = false
            ),
            composer = composer,
            changed = 8
        )
        // The same isTraceInProgress check as above means an end event is emitted only while a
        // trace is running.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
