package org.nordatra.app.newarch.screen.backtoschoolpromo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager

class BTSPopUpFailedPurchase : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        trackPurchaseFailure("subscription", "cancel")
    }

    private fun trackPurchaseFailure(source: String, reason: String) {

        val map = HashMap<String, String>()

        map["reason"] = reason
        map["source"] = source
        map["type"] = "regular"
        intent.extras?.let {
            // If the extras or the "sku" entry are missing, the function returns before "product"
            // is set and no payment is offered.
            val product = it.getString("sku") ?: return
            map["product"] = product
            map["ar"] = "map_page_banner"
            map["function"] = "FUNC_APPS"

            // The failed purchase's sheet, which offers paying on the site.
            // The payment-failed sheet is a guess from the parameters.
            SuccessPaymentManager.showPayOnSiteDialog(this, map, product)
        }
    }
}
