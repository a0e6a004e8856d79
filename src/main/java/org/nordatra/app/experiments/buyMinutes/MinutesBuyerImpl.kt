/*
 * Loads store product details for the minutes price-group SKUs and opens a minutes paywall with
 * them, either at once or after loading finishes. prepare() fills skuDetails asynchronously.
 * buyOnPrepared() opens the paywall immediately when the required SKUs are cached; otherwise it
 * stores the activity and flags so that prepare's callback can open it later.
 * cancelBuyOnPrepared() drops that pending request, and the ended-minutes flag chooses which of
 * the two paywalls opens.
 */
package org.nordatra.app.experiments.buyMinutes

import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.paywalls.PaywallStarter
import timber.log.Timber

class MinutesBuyerImpl(
    private val storeInteractor: StoreInteractor,
    private val paywallStarter: PaywallStarter
) : MinutesBuyer {
    /**
     * Keyed by each result's fmkSku, so a repeated key keeps the last detail loaded. Entries are
     * never removed, so they persist across prepare calls.
     */
    private val skuDetails = mutableMapOf<String, AppSkuDetails>()
    private var prepareDisposable: Disposable? = null
    /**
     * Pending-request flag set by buyOnPrepared and read by prepare's callback. It is reset once
     * the deferred paywall opens or on cancel.
     */
    private var buyOnPrepared = false
    private var areMinutesEnded = false
    private var buyActivity: FragmentActivity? = null
    private var referrer: String? = null
    private var from: String? = null

    /**
     * Evaluated once at construction, while the readiness checks reread the price group on every
     * call, so the two lists can differ if the price group changes after construction.
     */
    private val allSkus = listOf(
        PriceGroupManager.getPriceGroup().month,
        PriceGroupManager.getPriceGroup().liveMinutesMonth,
        PriceGroupManager.getPriceGroup().liveMinutesSmall,
        PriceGroupManager.getPriceGroup().liveMinutesLarge,
        PriceGroupManager.getPriceGroup().liveMinutesLargeDiscount,
        PriceGroupManager.getPriceGroup().liveMinutesWelcomeOffer
    )

    override fun prepare() {
        Timber.tag("debug_buy_minutes").d("load products $allSkus")
        // Results are handled on the Android main thread, so the map and the pending flags are
        // updated there.
        prepareDisposable = storeInteractor.getSkuDetails(allSkus)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                Timber.tag("debug_buy_minutes").d("loaded products ${list.map { it.sku }}")
                list.forEach {
                    this.skuDetails[it.fmkSku] = it
                }
                // Only isPrepared is checked here. Because liveMinutesSmall is among the buy-now
                // SKUs, isPrepared also implies isPreparedOldProduct, which productWithDiscount
                // requires.
                if (buyOnPrepared && isPrepared()) {
                    if (areMinutesEnded) {
                        // referrer and from are assigned in buyOnPrepared before the pending flag
                        // can become true, so the empty-string fallbacks only satisfy the nullable
                        // types.
                        buyWhenMinutesEnded(
                            buyActivity,
                            referrer ?: "",
                            from ?: ""
                        )
                    } else {
                        buy(
                            buyActivity,
                            referrer ?: "",
                            from ?: ""
                        )
                    }
                    buyOnPrepared = false
                    buyActivity = null
                }
            }, {
            })
    }

    override fun cancelBuyOnPrepared() {
        buyOnPrepared = false
        buyActivity = null
    }

    override fun buyOnPrepared(
        activity: FragmentActivity,
        areMinutesEnded: Boolean,
        referrer: String,
        from: String
    ) {
        this.referrer = referrer
        this.from = from
        this.areMinutesEnded = areMinutesEnded
        // The immediate path requires both SKU sets to be cached. Otherwise the request waits for
        // prepare's callback, and if prepare has not been called yet, nothing opens until it is.
        if (isPrepared() && isPreparedOldProduct()) {
            if (areMinutesEnded) {
                buyWhenMinutesEnded(
                    activity,
                    referrer,
                    from
                )
            } else {
                buy(
                    activity,
                    referrer,
                    from
                )
            }
            buyOnPrepared = false
        } else {
            buyOnPrepared = true
            buyActivity = activity
        }
    }

    private fun buyWhenMinutesEnded(
        activity: FragmentActivity?,
        referrer: String,
        from: String
    ) {
        // A null activity opens nothing.
        activity?.let {
            paywallStarter.showMinutesWhenEndedPaywall(
                it,
                productsToPurchase(),
                referrer,
                from
            )
        }
    }

    private fun buy(activity: FragmentActivity?, referrer: String, from: String) {
        activity?.let {
            Timber.tag("debug_buy_minutes").d("buy() priceGroup: ${PriceGroupManager.getPriceGroup()}")
            paywallStarter.showMinutesPaywall(
                it,
                productsToPurchase(),
                referrer,
                from,
                productWithDiscount()
            )
        }
    }

    private fun isPrepared(): Boolean {
        Timber.tag("debug_buy_minutes").d("isPrepared() NOT load products: ${getSkusToBuyNow().filterNot { skuDetails.containsKey(it) }}")
        // For example, if the small and large details are cached but month is missing, all()
        // returns false and the purchase is deferred.
        return getSkusToBuyNow().all { skuDetails.containsKey(it) }
    }

    private fun isPreparedOldProduct(): Boolean {
        Timber.tag("debug_buy_minutes").d("isPreparedOldProduct() NOT load products: ${getSkusOldProduct().filterNot { skuDetails.containsKey(it) }}")
        return getSkusOldProduct().all { skuDetails.containsKey(it) }
    }

    private fun getSkusToBuyNow(): List<String> {
        val productResId = listOf(
            PriceGroupManager.getPriceGroup().liveMinutesSmall,
            PriceGroupManager.getPriceGroup().liveMinutesLarge,
            PriceGroupManager.getPriceGroup().liveMinutesMonth
        )
        return productResId
    }

    private fun getSkusOldProduct(): List<String> {
        return listOf(PriceGroupManager.getPriceGroup().liveMinutesSmall)
    }

    private fun getSkusDiscounts(): List<String> {
        return listOf(PriceGroupManager.getPriceGroup().liveMinutesLargeDiscount)
    }

    private fun productsToPurchase(): List<AppSkuDetails> {
        // Throws if called before the buy-now SKUs are cached. Both call paths check readiness
        // first, so the paywall always receives small, large and month in that order.
        if (!isPrepared()) throw IllegalStateException("ProductBuyer is not prepared: call prepare first")
        return getSkusToBuyNow().mapNotNull { skuDetails[it] }
    }

    private fun productWithDiscount(): List<AppSkuDetails> {
        if (!isPreparedOldProduct()) throw IllegalStateException("ProductBuyer is not prepared: call prepare first")
        // The discount SKU is loaded by prepare but is not part of any readiness check, so this
        // returns an empty list when its details are absent.
        return getSkusDiscounts().mapNotNull { skuDetails[it] }
    }

}
