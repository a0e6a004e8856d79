package unnamed

import androidx.compose.runtime.Composable
import org.nordatra.support.paywalls.premiumalltable.R

internal object PremiumAllTableComposables {
    /**
     * This preview renders nothing.
     */
    val PreviewPremiumAllTableScreen: @Composable () -> Unit = {}
    /**
     * Preview with fixed sample data for one window size.
     */
    val PreviewPremiumAllTable: @Composable (WindowSize) -> Unit = { windowSize ->
        PremiumAllTableView(
            PremiumAllTableState(
                expandedPosition = 0,
                isCheckoutProgress = false,
                yearlyPriceButton = PremiumAllTableState.PriceButton(
                    title = "Годовой План",
                    description = "358 ₽ / месяц",
                    details = "12 месяцев • 4290 ₽",
                    discountLabel = "ВЫГОДА 20%",
                ),
                monthlyPriceButton = PremiumAllTableState.PriceButton(
                    title = "Месячный",
                    description = "429 ₽ / месяц",
                    details = null,
                    discountLabel = null
                ),
                items = persistentListOf(
                    PremiumAllTableState.FunctionGroup(
                        title = "Местоположение ребёнка в реальном времени",
                        description = "Не теряйте ребёнка из виду с точным местоположением в реальном времени",
                        variants = persistentListOf(
                            PremiumAllTableState.FunctionVariant.ImageVariant(
                                src = R.drawable.premium_all_table_variant_mark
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
