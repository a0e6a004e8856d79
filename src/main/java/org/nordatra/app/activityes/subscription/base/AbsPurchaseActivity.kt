/*
 * Base activity for purchase screens that loads store product details, starts purchases and shows
 * a shared loading overlay. After creation it asks the store for the subclass's product ids and
 * passes the results back keyed by sku. Each purchase shows the overlay first, sends success to
 * the completion hook, and sorts errors into cancelled, billing unavailable or other failure. The
 * overlay keeps its show time in its tag so that hideLoading can hold it on screen long enough.
 * Activity results are passed on to one registered callback.
 */
package org.nordatra.app.activityes.subscription.base

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.components.MagicProgressDrawable
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class AbsPurchaseActivity : MasterActivity(), ActivityResultCallback {
    /**
     * Injected lazily through Koin, so it is resolved on first use, which is the product-details
     * request in onPostCreate.
     */
    private val billingService: StoreInteractor by inject()

    /**
     * Holds only one callback, so each setCallback call replaces the one before it.
     */
    private var resultCallback: OnActivityResultCallback? = null
    private var loadingView: View? = null
    /**
     * Kept as a single instance so that showLoading can cancel a delayed hide that is still
     * waiting.
     */
    private val hideRunnable = Runnable {
        loadingView?.visibility = View.GONE
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        this.resultCallback = callback
    }

    protected abstract fun getRequiredSkuIds(): List<String>

    protected abstract fun onSkuDetailsLoaded(
        detailsMap: Map<String, AppSkuDetails>
    )

    protected fun purchase(productId: String, extraParams: Map<String, Any>?) {
        showLoading()
        // On success, only onPurchaseSucceeded hides the overlay, so overriding it without calling
        // super leaves the overlay visible.
        billingService.buy(productId, this, extraParams)
            .subscribe(
                {
                    onPurchaseSucceeded(it)
                },
                {
                    hideLoading()
                    // Only CanceledByUser and BillingClientUnavailable get their own hooks; every
                    // other error, whatever its type, goes to onPurchaseFailed.
                    when (it) {
                        is InAppBuyError.CanceledByUser -> {
                            onPurchaseCancelled()
                        }
                        is InAppBuyError.BillingClientUnavailable -> {
                            onBillingNotAvailable()
                        }
                        else -> {
                            onPurchaseFailed()
                        }
                    }
                }
            )
    }

    /**
     * Buys newProductId in place of the subscription oldProductId; the store replaces it at once at
     * the new product's full price (the built store's one replacement mode).
     */
    protected fun purchaseWithOld(
        newProductId: String,
        oldProductId: String,
        extraParams: Map<String, Any>?
    ) {
        showLoading()
        billingService.buy(newProductId, this, extraParams, oldProductId)
            .subscribe(
                {
                    onPurchaseSucceeded(it)
                },
                {
                    hideLoading()
                    when (it) {
                        is InAppBuyError.CanceledByUser -> {
                            onPurchaseCancelled()
                        }
                        is InAppBuyError.BillingClientUnavailable -> {
                            onBillingNotAvailable()
                        }
                        else -> {
                            onPurchaseFailed()
                        }
                    }
                }
            )
    }

    open fun onPurchaseSucceeded(purchase: AppPurchase) {
        hideLoading()
        // isRestore is always false on this path, since the result comes from a new purchase.
        onPurchaseCompleted(purchase, false)
    }

    protected open fun onPurchaseCompleted(
        purchase: AppPurchase?,
        isRestore: Boolean
    ) {
        //stub
    }

    open fun onPurchaseCancelled() {
        hideLoading()
    }

    open fun onBillingNotAvailable() {
        hideLoading()
    }

    open fun onPurchaseFailed() {
        hideLoading()
    }

    // Keeps the loading view on screen for at least one second after it was shown.
    protected fun hideLoading() {
        loadingView?.let { view ->
            val startLoadingTime = view.tag as? Long ?: 0L
            // For example, if the overlay was shown 300 ms ago, timeTmp is 700, so the hide is
            // posted 700 ms later.
            val timeTmp = 1000L - (System.currentTimeMillis() - startLoadingTime)
            if (timeTmp <= 0L) {
                view.visibility = View.GONE
                return
            }
            App.HANDLER.postDelayed(hideRunnable, timeTmp)
        }
    }

    protected fun showLoading() {
        loadingView?.let { view ->
            App.HANDLER.removeCallbacks(hideRunnable)
            view.tag = System.currentTimeMillis()
            view.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup runs right after super.onCreate; when progressOverlay is not found,
        // loadingView stays null and showLoading and hideLoading do nothing.
        loadingView = findViewById<View?>(R.id.progressOverlay)?.apply {
            // An alpha of 230 out of 255 makes the white backdrop about 90% opaque, with the
            // progress drawable layered on top.
            val color = ColorUtils.setAlphaComponent(ContextCompat.getColor(this@AbsPurchaseActivity, android.R.color.white), 230)
            val shapeColor = ContextCompat.getColor(this@AbsPurchaseActivity, R.color.primary_500)
            background = LayerDrawable(arrayOf<Drawable>(ColorDrawable(color), MagicProgressDrawable(this@AbsPurchaseActivity, shapeColor)))
            visibility = View.GONE
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs in onPostCreate, after onCreate has set loadingView, so the overlay can show
        // while the details load.
        val productIds = getRequiredSkuIds()
        showLoading()
        billingService.getSkuDetails(productIds)
            .map { productList ->
                productList.associateBy { product -> product.sku }
            }
            .subscribe(
                {
                    onSkuDetailsLoaded(it)
                    hideLoading()
                },
                { throwable ->
                    Timber.e(throwable, "could not load item from store, error: $throwable")
                    hideLoading()
                }
            )
    }
}
