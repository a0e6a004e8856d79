package unnamed

import android.content.Context
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR

/**
 * The watch licence paywall's texts (written from WatchLicenseViewModel's calls: not in the first
 * commit): what the licence opens on the selected child's watch, and the month's plan at its store price.
 */
class WatchLicenseViewStateHandler(private val context: Context) {
    // The texts are a guess.
    fun buildTitleText(): String = context.getString(R.string.paywall_watch_license_title)

    fun buildSubTitleText(): String = context.getString(R.string.paywall_watch_license_subtitle)

    fun buildContentWatchesInfo(child: Child): List<WatchLicenseViewState.Function> = listOf(
        WatchLicenseViewState.Function(TenetR.drawable.ic_24_place_2, context.getString(R.string.paywall_watch_license_location, child.name)),
        WatchLicenseViewState.Function(TenetR.drawable.ic_24_add_phone, context.getString(R.string.paywall_watch_license_calls)),
        WatchLicenseViewState.Function(TenetR.drawable.ic_24_alert, context.getString(R.string.paywall_watch_license_sound)),
    )

    fun buildButtonText(): String = buildPriceButtonText(null)

    fun buildPriceButtonText(product: Product?): String =
        context.getString(R.string.paywall_watch_license_button, product?.price.orEmpty())

    fun buildPriceText(product: Product?): String? = product?.price
}

/** The watch licence paywall's buy and close (written from its screen's and view model's calls). */
sealed interface WatchLicenseEvent {
    data object BuyClicked : WatchLicenseEvent
    data object CloseClicked : WatchLicenseEvent
}
