/*
 * Shows the screen that follows a successful web payment. start packs five strings into the
 * intent, and onCreate reads them back under the same keys. onCreate then reports a screen view
 * through the view model and puts the success fragment in the container, passing it the same
 * values. Activity results are forwarded to the one registered callback, and the view model is
 * cleared afterwards.
 */
package org.nordatra.app.activityes.successscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.koin.android.ext.android.getKoin
import org.nordatra.app.activityes.successscreen.ResolveSubscriptionViewModel
import unnamed.ResultCallback
import unnamed.ResultCallbackHost

class WebPaySuccessSubscriptionActivity : MasterActivity(), ResultCallbackHost {

    /**
     * Koin resolves this once, on first use, which is in onCreate.
     */
    private val paymentViewModel: ResolveSubscriptionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ResolveSubscriptionViewModel>()
    }
    /**
     * Only the most recently registered callback is kept; until one registers, results are not
     * forwarded.
     */
    private var resultCallback: ResultCallback? = null

    override fun setResultCallback(callback: ResultCallback) {
        resultCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback runs before the view model is cleared, and both steps happen for every
        // result whatever its request code.
        resultCallback?.onActivityResult(requestCode, resultCode, data)
        paymentViewModel.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_pay_success_subscription_screen)

        // These keys must match the ones written in start; an extra that is missing or null reads
        // back as null.
        val referrer = intent.getStringExtra("ar")
        val source = intent.getStringExtra("payment_source")
        val type = intent.getStringExtra("EXTRA_TYPE")
        val product = intent.getStringExtra("product")
        val from = intent.getStringExtra("from")

        paymentViewModel.trackScreen(
            screenName = "web_success_payment_screen",
            referrer = referrer,
            source = source,
            type = type,
            product = product,
            from = from
        )

        // The fragment keeps these values under its own keys, such as "type" and "source" instead
        // of "EXTRA_TYPE" and "payment_source".
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.ff_fragment,
                WebPaySuccessSubscriptionFragment.create(referrer, type, source, product, from)
            )
            commit()
        }
    }

    companion object Launcher {

        @JvmStatic
        fun start(
            context: Context,
            source: String,
            referrer: String?,
            type: String?,
            product: String?,
            from: String?,
        ) {
            // Only source is non-null here; a null extra is stored as null and comes back as null
            // in onCreate.
            context.startActivity(Intent(context, WebPaySuccessSubscriptionActivity::class.java).apply {
                putExtra("payment_source", source)
                putExtra("ar", referrer)
                putExtra("EXTRA_TYPE", type)
                putExtra("product", product)
                putExtra("from", from)
            })
        }
    }
}
