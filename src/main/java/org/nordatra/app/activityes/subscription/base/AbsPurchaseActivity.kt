package org.nordatra.app.activityes.subscription.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import org.nordatra.app.App
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.BillingService
import org.koin.android.ext.android.inject
import unnamed.BillingProduct
import unnamed.BillingPurchase
import unnamed.ColorIds
import unnamed.LoadingBackgroundDrawable
import unnamed.OnActivityResultCallback
import unnamed.ReplacePurchaseParams
import unnamed.ResultHandler
import unnamed.SubscriptionReplaceMode
import unnamed.ViewIds
import unnamed.dm1
import unnamed.j22
import unnamed.n0d

abstract class AbsPurchaseActivity : MasterActivity(), ResultHandler {
    private val billingService: BillingService by inject()

    private var resultCallback: OnActivityResultCallback? = null
    private var loadingView: View? = null
    private val hideRunnable = Runnable {
        loadingView?.visibility = View.GONE
    }

    override fun setResultCallback(callback: OnActivityResultCallback) {
        this.resultCallback = callback
    }

    protected abstract fun productIds(): List<String>

    protected abstract fun onProductsLoaded(
        productsMap: Map<String, BillingProduct>
    )

    protected fun purchase(productId: String, extraParams: Map<String, Any>?) {
        showLoading()
        billingService.buy(productId, this, extraParams)
            .G0(
                {
                    onPurchaseSucceeded(it)
                },
                {
                    // The error path hides here, so the callbacks below run after the hide was
                    // requested.
                    hideLoading()
                    when (it) {
                        is InAppBuyError.CanceledByUser -> {
                            onPurchaseCanceled()
                        }
                        is InAppBuyError.BillingClientUnavailable -> {
                            onBillingUnavailable()
                        }
                        else -> {
                            onPurchaseFailed()
                        }
                    }
                }
            )
    }

    protected fun purchaseWithOld(
        newProductId: String,
        oldProductId: String,
        prorationMode: Int,
        replaceSkusProrationMode: SubscriptionReplaceMode?,
        extraParams: Map<String, Any>?
    ) {
        showLoading()
        val replaceParams = ReplacePurchaseParams(
            oldProductId,
            prorationMode,
            replaceSkusProrationMode
        )
        billingService.buyWithReplace(newProductId, replaceParams, this, extraParams)
            .G0(
                {
                    onPurchaseSucceeded(it)
                },
                {
                    hideLoading()
                    when (it) {
                        is InAppBuyError.CanceledByUser -> {
                            onPurchaseCanceled()
                        }
                        is InAppBuyError.BillingClientUnavailable -> {
                            onBillingUnavailable()
                        }
                        else -> {
                            onPurchaseFailed()
                        }
                    }
                }
            )
    }

    /**
     * Overrides that skip super leave the loading overlay showing.
     */
    open fun onPurchaseSucceeded(purchase: BillingPurchase) {
        hideLoading()
        // false marks a new purchase rather than a restore.
        onPurchaseCompleted(purchase, false)
    }

    protected open fun onPurchaseCompleted(
        purchase: BillingPurchase?,
        isRestore: Boolean
    ) {
        //stub
    }

    open fun onPurchaseCanceled() {
        hideLoading()
    }

    open fun onBillingUnavailable() {
        hideLoading()
    }

    open fun onPurchaseFailed() {
        hideLoading()
    }

    // Keeps the loading view on screen for at least one second after it was shown.
    protected fun hideLoading() {
        loadingView?.let { view ->
            val startLoadingTime = view.tag as? Long ?: 0L
            // The tag holds the time showLoading ran, so this is the time left of the one-second
            // minimum. Shown 300 ms ago gives a 700 ms delayed hide. A missing tag reads as 0,
            // which makes the result negative and hides at once.
            val timeTmp = 1000L - (System.currentTimeMillis() - startLoadingTime)
            if (timeTmp <= 0L) {
                view.visibility = View.GONE
                return
            }
            App.getHandler().postDelayed(hideRunnable, timeTmp)
        }
    }

    protected fun showLoading() {
        // Cancels a delayed hide from an earlier request, so it cannot hide the overlay shown for
        // this one.
        loadingView?.let { view ->
            App.getHandler().removeCallbacks(hideRunnable)
            // Read by hideLoading to keep the overlay up for at least one second.
            view.tag = System.currentTimeMillis()
            view.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the callback set last gets the result, because setResultCallback replaces it.
        resultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the layout has no progressOverlay, loadingView stays null and showLoading and
        // hideLoading do nothing.
        loadingView = findViewById<View?>(ViewIds.progressOverlay)?.apply {
            val color = dm1.q(j22.c(this@AbsPurchaseActivity, ColorIds.overlayBackground), 230)
            val shapeColor = j22.c(this@AbsPurchaseActivity, ColorIds.overlayForeground)
            background = LoadingBackgroundDrawable(color, shapeColor)
            visibility = View.GONE
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val productIds = productIds()
        showLoading()
        billingService.loadProducts(productIds)
            .x { productList ->
                productList.associateBy { product -> product.getSku() }
            }
            .J(
                {
                    // Runs while the overlay is still shown, and the hide comes after. On failure
                    // the error is only logged and onProductsLoaded is never called.
                    onProductsLoaded(it)
                    hideLoading()
                },
                { throwable ->
                    n0d.f(throwable, "could not load item from store, error: $throwable")
                    hideLoading()
                }
            )
    }
}
