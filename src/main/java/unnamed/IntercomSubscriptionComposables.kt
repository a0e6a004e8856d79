/*
 * Holds two fixed composable lambdas for a subscription paywall. One draws a dragger handle in the
 * deep_001 color inside a column. The other renders the subscription view at the given window size
 * from a hardcoded state.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetdsR

internal object IntercomSubscriptionComposables {

    /**
     * Meant to run inside a ColumnScope, so the handle takes part in the caller's column layout.
     */
    val subscriptionScreenLambda1: @Composable ColumnScope.() -> Unit =  { DraggerView(TenetdsR.color.deep_001) }
    
    /**
     * The state is rebuilt inline on every composition: three feature rows that each pair a 3D
     * drawable with a string resource, month and year price labels with literal texts, a discount
     * badge, and a yellow offer-styled button. The year plan is preselected through
     * isYearPlanSelected.
     */
    val subscriptionScreenLambda2: @Composable (WindowSize) -> Unit =  { windowSize ->
        TenetSubscription.renderViewInternal(
            windowSize = windowSize,
            state = IntercomSubscriptionState(
                items = featureListOf(
                    IntercomSubscriptionState.SubscriptionItem(
                        iconRes = TenetdsR.drawable.drawable_3d_sos,
                        title = R.string.paywall_function_7_title
                    ),
                    IntercomSubscriptionState.SubscriptionItem(
                        iconRes = TenetdsR.drawable.drawable_3d_place,
                        title = R.string.paywall_geo_tariff_function_1
                    ),
                    IntercomSubscriptionState.SubscriptionItem(
                        iconRes = TenetdsR.drawable.drawable_3d_bell,
                        title = R.string.paywall_n_entrance_movement_notifications
                    )
                ),
                paywallPrices = PaywallPricesState(
                    monthPlan = PriceLabel(
                        title = "1 month",
                        subtitle = "169 \u20bd / \u043c\u0435\u0441",
                    ),
                    yearPlan = YearPriceLabel(
                        title = "12 months",
                        subtitle = "82 \u20bd / \u043c\u0435\u0441",
                        description = "\u043d\u0430 \u0433\u043e\u0434 1190 \u20bd"
                    ),
                    discountPlan = "50% OFF",
                    buttonVariant = ButtonVariant.BEAUTIFUL_OFFER,
                    buttonColorTheme = ButtonColorTheme.YELLOW
                ),
                isYearPlanSelected = true
            )
        )
    }

}
