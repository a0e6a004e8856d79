/*
 * Hosts the payment success screen. start() packs the source, referrer, type, product and origin
 * into intent extras, and onCreate reads them back under the same keys. onCreate then logs a
 * "screen_success_payment" event and places a NewSuccessPaymentFragment built from those values.
 * Activity results are passed on to the callback registered through setCallback, and each result
 * also records a share event.
 */
package org.nordatra.app.successScreenPayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.koin.android.ext.android.inject
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback

class NewSuccessPaymentActivity :
    MasterActivity(),
    ActivityResultCallback {

    companion object {

        @JvmStatic
        fun start(
            context: Context,
            source: String,
            referrer: String?,
            type: String?,
            product: String?,
            from: String?
        ) {
            // Null values are stored as null extras and come back as null from getStringExtra.
            val intent = Intent(context, NewSuccessPaymentActivity::class.java).apply {
                putExtra("payment_source", source)
                putExtra("ar", referrer)
                putExtra("EXTRA_TYPE", type)
                putExtra("product", product)
                putExtra("from", from)
            }
            context.startActivity(intent)
        }
    }

    private var resultCallback: OnActivityResultCallback? = null
    private val analytics by inject<AnalyticsSuccessScreenFacade>()

    override fun setCallback(callback: OnActivityResultCallback) {
        // Only one callback is held, so a later call replaces the earlier one.
        resultCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no callback registered, only the share tracking below runs. That tracking fires for
        // every result, whatever the request or result code.
        resultCallback?.onActivityResult(requestCode, resultCode, data)
        analytics.trackSuccessShared()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.N0_dummy_layout)

        val referres = intent.getStringExtra("ar")
        val paymentSource = intent.getStringExtra("payment_source")
        val type = intent.getStringExtra("EXTRA_TYPE")
        val product = intent.getStringExtra("product")
        val from = intent.getStringExtra("from")

        analytics.trackEvent(
            "screen_success_payment",
            referres,
            paymentSource,
            type,
            product,
            from
        )

        // This runs on every onCreate, including recreation, so a fresh fragment built from the
        // intent extras replaces any restored one.
        supportFragmentManager.beginTransaction().run {
            replace(
                R.id.container,
                NewSuccessPaymentFragment.newInstance(
                    referres,
                    type,
                    paymentSource,
                    product,
                    from
                )
            )
            commit()
        }
    }
}
