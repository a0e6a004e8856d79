/*
 * Holds preview composables for the premium table paywall. The screen preview is empty. The table
 * preview renders PremiumAllTableView for a window size, using fixed sample state and fixed
 * Russian texts and prices.
 */
package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.support.paywalls.premiumalltable.R

internal object PremiumAllTableComposables {
    /**
     * An empty composable that draws nothing.
     */
    val PreviewPremiumAllTableScreen: @Composable () -> Unit = {}
    /**
     * The sample state selects the first tab. The main product is a yearly plan with a period and
     * a discount label. The additional product is monthly, with a null period and a null label.
     * There is one feature group holding an image variant and two text variants.
     */
    val PreviewPremiumAllTable: @Composable (WindowSize) -> Unit = { windowSize ->
        PremiumAllTableView(
            PremiumAllTableState(
                selectedTabIndex = 0,
                mainProduct = PremiumAllTableState.PriceButton(
                    text = "Годовой План",
                    price = "358 ₽ / месяц",
                    period = "12 месяцев • 4290 ₽",
                    label = "ВЫГОДА 20%",
                ),
                additionalProduct = PremiumAllTableState.PriceButton(
                    text = "Месячный",
                    price = "429 ₽ / месяц",
                    period = null,
                    label = null
                ),
                functions = featureListOf(
                    PremiumAllTableState.FunctionGroup(
                        title = "Местоположение ребёнка в реальном времени",
                        description = "Не теряйте ребёнка из виду с точным местоположением в реальном времени",
                        variants = featureListOf(
                            PremiumAllTableState.FunctionVariant.ImageVariant(
                                image = R.drawable.premium_all_table_variant_mark
                            ),
                            PremiumAllTableState.FunctionVariant.TextVariant(
                                text = "Точное"
                            ),
                            PremiumAllTableState.FunctionVariant.TextVariant(
                                text = "Точное"
                            )
                        )
                    )
                )
            ),

            )
    }
}
