/*
 * Shows the screen after a successful web payment. The companion show() packs five string extras
 * into an Intent, and onCreate reads them back under the same keys, reports them to the analytics
 * facade and passes them to a fragment placed in the layout's container. Activity results are
 * relayed to whichever callback was last registered through setCallback, and every result also
 * logs a share event.
 */
package org.nordatra.app.activityes.success_screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kotlin.jvm.JvmStatic
import org.nordatra.app.R
import org.nordatra.app.successScreenPayment.AnalyticsSuccessScreenFacade
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.koin.android.ext.android.inject

class WebPaySuccessSubscriptionActivity : MasterActivity(), ActivityResultCallback {

    private val analyticsSuccessScreenFacade: AnalyticsSuccessScreenFacade by inject()
    /**
     * Holds one callback at a time; a later setCallback call overwrites the earlier one.
     */
    private var activityResultCallback: OnActivityResultCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webpay_success_subscription)

        // Keys must match those written in show(), where "ar" carries the referrer; a missing
        // extra comes back as null and is passed on unchanged.
        val ar = intent.getStringExtra("ar")
        val source = intent.getStringExtra("payment_source")
        val type = intent.getStringExtra("EXTRA_TYPE")
        val product = intent.getStringExtra("product")
        val from = intent.getStringExtra("from")

        // screenTitle is a property set at construction, so it already holds its value here
        // although it is declared further down.
        analyticsSuccessScreenFacade.trackEvent(screenTitle, ar, source, type, product, from)

        // The fragment takes its arguments in a different order from the extras: ar, type, source,
        // product, from.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_success_screen_from_web_container_view,
                WebPaySuccessSubscriptionFragment.newInstance(ar, type, source, product, from)
            )
        }.commit()
    }

    val screenTitle: String = "web_success_payment_screen"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only if a callback was set, while the share event below is tracked for every
        // result, whatever its codes.
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
        analyticsSuccessScreenFacade.trackSuccessShared()
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        activityResultCallback = callback
    }

    companion object {
        /**
         * Callable from Java as a static method; only source is non-null, and the other values may
         * be stored as null extras.
         */
        @JvmStatic
        fun show(context: Context, source: String, referrer: String?, type: String?, product: String?, from: String?) {
            Intent(context, WebPaySuccessSubscriptionActivity::class.java).apply {
                putExtra("payment_source", source)
                putExtra("ar", referrer)
                putExtra("EXTRA_TYPE", type)
                putExtra("product", product)
                putExtra("from", from)
            }.also { context.startActivity(it) }
        }
    }
}
