/*
 * Holds two lambdas created once when the object initializes, each from ComposableLambdaFactory
 * with a fixed integer key and a singleton content object. The paywall lambda is read through a
 * getter, and the preview lambda is a public property.
 */
package unnamed

import androidx.compose.runtime.Composer

object BeautifulOfferComposables {

    private val paywallBottomSheetLambda: ItemMatcher<ColumnScope, Composer, Int, Unit> =
        ComposableLambdaFactory.create(
            -2051762094,
            false,
            PaywallBottomSheetContent
        )

    fun getPaywallBottomSheetLambda(): ItemMatcher<ColumnScope, Composer, Int, Unit> {
        return paywallBottomSheetLambda
    }

    val beautifulOfferPreviewLambda: ItemMatcher<WindowSize, Composer, Int, Unit> =
        ComposableLambdaFactory.create(
            1304764676,
            false,
            BeautifulOfferPreviewContent
        )
}
