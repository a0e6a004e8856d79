/*
 * Subclass of WebPayStoreRepository that replaces only buy: it opens the payment URL with an
 * ACTION_VIEW intent and returns a purchase stream that never completes.
 */
package org.nordatra.billing.data.webpay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.reactivex.Single
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.data.webpay.retrofit.WebPayApi
import org.nordatra.billing.domain.external.AppPurchase

/**
 * Оплата открывается во внешнем браузере, результат покупки не возвращается.
 */
class ExternalWebPayStoreRepository(
    api: WebPayApi,
    uid: String,
    skuConverter: SkuConverter,
    productGroup: String,
    paramsForOrder: Map<String, String>,
    priceGroup: () -> Int
) : WebPayStoreRepository(
    api = api,
    uid = uid,
    skuConverter = skuConverter,
    productGroup = productGroup,
    paramsForOrder = paramsForOrder,
    priceGroup = priceGroup
) {

    override fun buy(
        paymentUrl: String,
        contractId: Int,
        callback: ActivityResultCallback,
        skuDetailsWrapper: SkuDetailsWrapper,
        params: Map<String, Any>?
    ): Single<AppPurchase> {

        // The callback must also be an Activity to launch the intent; any other callback yields an
        // error Single carrying a NullPointerException.
        val activity = callback as? Activity
        if (activity == null) {
            return Single.error(NullPointerException())
        }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(paymentUrl)

        activity.startActivity(intent)
        // Triggers the activity's back handling right after the browser is launched.
        activity.onBackPressed()

        // The emitter body is empty, so the Single never emits a purchase or an error and
        // subscribers just wait.
        return Single.create<AppPurchase> { }
    }
}
