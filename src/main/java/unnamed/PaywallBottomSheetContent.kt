/*
 * Composable lambda that draws the paywall bottom sheet's dragger in colour deep_001. It uses
 * Compose change flags to skip drawing when its ColumnScope argument is unchanged and the composer
 * allows skipping.
 */
package unnamed

import org.nordatra.tenetds.R
import androidx.compose.runtime.Composer

internal object PaywallBottomSheetContent : AbstractLambda(3), ItemMatcher<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        paywallBottomSheet: ColumnScope,
        composer: Composer,
        changedFlags: Int
    ) {
        var changed = changedFlags
        // When the caller's low flag bits give no verdict on the scope, the composer is asked
        // instead: 4 marks it as changed, 2 as unchanged.
        if ((changedFlags and 0x000E) == 0) {
            changed = changed or when {
                composer.changed(paywallBottomSheet) -> 4
                else -> 2
            }
        }
        // The body is skipped only when the masked flags equal 18 and the composer is skipping;
        // otherwise the dragger is drawn.
        if (((changed and 0x005B) != 18 || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2051762094, changed, -1,
                    "org.nordatra.support.paywalls.beautifuloffer.ComposableSingletons\$BeautifulOfferScreenKt.lambda-1.<anonymous> (BeautifulOfferScreen.kt:124)"
                )
            }
            // Only the scope's own change bits (changed and 14) are forwarded to DraggerView.
            DraggerView(
                paywallBottomSheet = paywallBottomSheet,
                backgroundColor = R.color.deep_001,
                composer, changed and 14, 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
