package org.nordatra.app.experiments.buyMinutes.presentation.common

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback

/**
 * The live-minutes paywall: the store's minute packs and the unlimited month as product buttons; a
 * bought pack closes it onto the congratulation, a refused one onto the offer to pay on the site.
 */
interface BuyLiveMinutesContract {
    interface View : MvpView {
        fun showDiscount()
        fun showProducts(products: List<Product>)
        fun close()
        fun showCongratulation(ar: String, packType: String)
        fun askBuyOnSite(reason: String, ar: String, unit: String, price: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun onClickProduct(product: Product, callback: ActivityResultCallback)
        fun onGoOut()
    }
}
