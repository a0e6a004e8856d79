/*
 * Starts a purchase flow in an activity, either buying a SKU passed in the intent directly or
 * offering a forever/month choice through SubscriptionBottomSheetDialog. onCreate reads the intent
 * extras and the selected child. When SKU details arrive, onSkuDetailsLoaded chooses the direct
 * purchase or the dialog. The dialog's callbacks then start a purchase or close the activity.
 * Every outcome (billing unavailable, cancel, failure, dismissal, success) ends in
 * finishWithDelay. On success, purchase handling is queued to run after finish().
 */
package org.nordatra.app.activityes.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.subscription.base.SubscriptionBaseActivity
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.koin.android.ext.android.inject
import unnamed.PurchaseController
import unnamed.PurchaseParams

class TransparentSubscription : SubscriptionBaseActivity(), SubscriptionBottomSheetDialog.Listener {

    private lateinit var container: ViewGroup

    private var sku: String? = null
    private var oldSku: String? = null
    private var function: String? = null

    private var child: Child? = null

    private var dataLoaded: Boolean = false

    private val childProvider by inject<ChildrenUtils>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val analytics by inject<AnalyticsTracker>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val purchaseController by inject<PurchaseController>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_transparent)
        container = findViewById(R.id.container)

        intent.apply {
            // start always puts both "ar" and "sku", even as null, so hasExtra is true and the
            // fields may still be assigned null.
            if (hasExtra("ar")) {
                ar = getStringExtra("ar")
            }

            if (hasExtra("old_sku")) {
                oldSku = getStringExtra("old_sku")
            }

            if (hasExtra("sku")) {
                sku = getStringExtra("sku")
            }

            if (hasExtra("function")) {
                function = getStringExtra("function")
            }
        }

        child = childProvider.getSelectedChild()
    }

    override fun onSkuDetailsLoaded(detailsMap: Map<String, AppSkuDetails>) {
        // Only the first delivery of SKU details acts. dataLoaded is set on every path, so later
        // deliveries are ignored whichever branch ran.
        if (dataLoaded) return

        super.onSkuDetailsLoaded(detailsMap)

        val _sku = sku
        if (_sku != null) {
            // A SKU from the intent skips the dialog and buys that SKU directly.
            purchaseWithParams(_sku, buildAnalyticsParams(ar, type, extraProduct))
        } else if (monthOption != null && foreverOption != null) {
            // The dialog is posted to App.HANDLER rather than shown inline, and only when both the
            // month and the forever option have been resolved.
            App.HANDLER.post { showSubscriptionDialog() }
        }

        dataLoaded = true
    }

    private fun showSubscriptionDialog() {
        analytics.track(AnalyticsEvent.Empty("subscription_start_dialog"))

        // Labels get the price appended when it is known. A forever price of "9.99" gives
        // "Навсегда за 9.99", and a null price leaves just "Навсегда".
        SubscriptionBottomSheetDialog.newInstance(
            primaryButtonText = "Навсегда" + (foreverOption?.price?.let { " за $it" } ?: ""),
            secondaryButtonText = "На месяц" + (monthOption?.price
                ?.let { price -> " за $price" } ?: "")
        ).show(supportFragmentManager, null)
    }

    /**
     * Optional fields are added only when non-empty. With sku "a" and function null, the map holds
     * type, ar, sku and purchase_mode "direct".
     */
    private fun sendAnalytics(action: String) {
        val params: MutableMap<String, String> = HashMap()
        params["type"] = "transparent"
        params["ar"] = ar.orEmpty()
        if (!TextUtils.isEmpty(function)) {
            params["function"] = function!!
        }
        if (!TextUtils.isEmpty(sku)) {
            params["sku"] = sku!!
        }
        if (!TextUtils.isEmpty(extraProduct)) {
            params["product"] = extraProduct
        }
        if (child != null) {
            params["selected_child_device"] = child!!.deviceType.orEmpty()
        }
        // "direct" matches the branch in onSkuDetailsLoaded that buys the intent's SKU. Otherwise
        // the user chose in the dialog.
        params["purchase_mode"] = if (!TextUtils.isEmpty(sku)) "direct" else "select"
        analytics.track(
            AnalyticsEvent.Map(
                action,
                params,
                false,
                true
            )
        )
    }

    override fun onBillingNotAvailable() {
        sendAnalytics("buy_screen_billing_not_available")
        finishWithDelay(null)
    }

    override fun onPurchaseCancelled() {
        finishWithDelay(null)
    }

    override fun onPurchaseFailed() {
        finishWithDelay(null)
    }

    /**
     * The purchase is attributed to "subscription" only when the SKU equals the price group's
     * liveMinutesMonth, and to "minutes" for any other SKU.
     */
    override fun finishAndReport(sku: String, purchased: Boolean, appPurchase: AppPurchase) {
        val source =
            if (PriceGroupManager.getPriceGroup().liveMinutesMonth == sku) "subscription"
            else "minutes"

        // handlePurchase runs after finish(), about 500 ms later, and still receives this
        // activity.
        finishWithDelay(Runnable {
            purchaseController.handlePurchase(
                PurchaseParams(source, ar, type, extraProduct),
                sku,
                this
            )
        })
    }

    /**
     * All exits share this 500 ms delay. The optional follow-up runs right after finish() on the
     * same handler message.
     */
    private fun finishWithDelay(onFinish: Runnable?) {
        App.HANDLER.postDelayed({
            finish()
            onFinish?.run()
        }, 500)
    }

    /**
     * Appends the intent's SKU so its details are loaded too, which lets onSkuDetailsLoaded
     * purchase it directly.
     */
    override fun getRequiredSkuIds(): List<String> {
        val list = super.getRequiredSkuIds()
        val productList = list.toMutableList()
        sku?.also {
            productList += it
        }
        return productList
    }

    /**
     * Called by the dialog's primary button, whose label is the forever option.
     */
    override fun onPrimaryClick() {
        analytics.track(AnalyticsEvent.Empty("subscription_start_forever"))
        purchaseForever(buildAnalyticsParams(ar, type, extraProduct))
    }

    /**
     * Called by the dialog's secondary button, whose label is the month option.
     */
    override fun onSecondaryClick() {
        analytics.track(AnalyticsEvent.Empty("subscription_start_month"))
        purchaseMonth(buildAnalyticsParams(ar, type, extraProduct))
    }

    /**
     * Close or cancel in the dialog ends the flow with no purchase handling.
     */
    override fun onDismissed() {
        finishWithDelay(null)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, sku: String?, ar: String? = null) {
            val intent = Intent(context, TransparentSubscription::class.java)
            intent.putExtra("ar", ar)
            intent.putExtra("sku", sku)
            context.startActivity(intent)
        }

        /** start under the name the full web screen calls. */
        @JvmStatic
        fun startWithAr(context: Context, sku: String?, ar: String?) = start(context, sku, ar)
    }
}
