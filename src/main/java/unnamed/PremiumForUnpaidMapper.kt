package unnamed

import android.content.Context
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR

/**
 * The premium paywall for a parent who has not paid (written from its view model's calls: not in the
 * first commit): the premium functions it lists, and its buttons: the year first, then the month, at
 * their store prices.
 */
class PremiumForUnpaidMapper(private val context: Context) {

    // A guess: the two premium functions whose texts stand in the paywalls' strings.
    fun initialState(): FeatureList<FeatureItem> = featureListOf(
        FeatureItem(
            TenetR.drawable.drawable_3d_stop,
            context.getString(R.string.paywalls_upgade_function_block_adult_site_title),
            context.getString(R.string.paywalls_upgade_function_block_adult_site_subtitle),
            showUpgradeLabel = true,
        ),
        FeatureItem(
            TenetR.drawable.drawable_3d_key_dollar,
            context.getString(R.string.paywalls_upgade_function_purchase_ban_title),
            context.getString(R.string.paywalls_upgade_function_purchase_ban_subtitle),
            showUpgradeLabel = true,
        ),
    )

    /** The buttons over the month's ([sku1]) and the year's ([sku2]) prices; without both they are disabled. */
    fun mapSkuModel(sku1: Product? = null, sku2: Product? = null): PurchaseButtonsState =
        PurchaseButtonsState(
            primaryText = context.getString(R.string.paywall_regular_buy_year, sku2?.price.orEmpty()),
            secondaryText = context.getString(R.string.paywall_regular_buy, sku1?.price.orEmpty()),
            isEnabled = sku1 != null && sku2 != null,
        )

    /** The prices shown, for the analytics: the month's, then the year's. */
    fun mapPricesContext(sku1: Product?, sku2: Product?): List<String> =
        listOfNotNull(sku1?.price, sku2?.price)
}

/** What the premium paywall for a parent who has not paid shows: the functions and the purchase buttons. */
@kotlinx.parcelize.Parcelize
data class PremiumForUnpaidState(
    val features: FeatureList<FeatureItem>,
    val buttonsState: PurchaseButtonsState,
) : android.os.Parcelable

/** That paywall's taps: its close and its two purchase buttons. */
sealed interface PremiumForUnpaidAction {
    data object Close : PremiumForUnpaidAction
    data object PrimaryButtonClick : PremiumForUnpaidAction
    data object SecondaryButtonClick : PremiumForUnpaidAction
}
