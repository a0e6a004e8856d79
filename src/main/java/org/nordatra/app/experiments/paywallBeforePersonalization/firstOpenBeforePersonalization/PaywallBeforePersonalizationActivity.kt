/*
 * Shows a full-screen paywall whose logic lives in a presenter, which Koin builds from the
 * referrer and child id in the launching intent. On create, the activity attaches itself to the
 * presenter and asks it to show the paywall. The presenter then calls setTariffs, which adds a
 * single card fragment, and later setAppSkuDetails, which passes billing details to that fragment.
 * The fragment reports plan choice, buy and close through the TariffCardEventsNew methods, and the
 * activity forwards each one to the presenter. Activity results go to whichever callback was last
 * registered through setCallback.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.databinding.ActivityRedesignOpenFirstPaywallBinding
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.card.CardBeforePersonalizationFragment
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PaywallBeforePersonalizationActivity : MasterActivity(), PaywallBeforePersonalizationContract.View, ActivityResultCallback, TariffCardEventsNew {

    private var binding: ActivityRedesignOpenFirstPaywallBinding? = null
    /**
     * Set only through setCallback; while it is null, onActivityResult forwards nothing.
     */
    private var activityResultCallback: OnActivityResultCallback? = null
    private val saleRealtimeSettings: SaleRealtimeSettings by inject()
    /**
     * Lazy, so the intent is read only on first use; a missing extra becomes an empty string, so
     * the presenter never gets null.
     */
    private val referer: String by lazy {
        intent.getStringExtra("ar") ?: ""
    }
    private val childId: String by lazy {
        intent.getStringExtra("childId") ?: ""
    }
    /**
     * Koin hands referer and childId to the presenter's constructor, so both lazy values are
     * resolved when the presenter is first created.
     */
    private val presenterFirstDay: PaywallBeforePersonalizationPresenter by viewModel {
        parametersOf(referer, childId)
    }
    /**
     * Nothing shown sets this to true; onClose only resets it.
     */
    private var isFromPopupNotActivate: Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window attributes are set before super.onCreate and setContentView, so the window
        // fills the whole screen.
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.FILL
        }
        super.onCreate(savedInstanceState)
        binding = ActivityRedesignOpenFirstPaywallBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        
        // attach must come before onShowPaywall, so the presenter has a view to call back into.
        presenterFirstDay.attach(this)
        presenterFirstDay.onShowPaywall()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed to the registered callback after the base handling.
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun setCallback(callback: OnActivityResultCallback) {
        this.activityResultCallback = callback
    }
    
    override fun onDestroy() {
        super.onDestroy()
        presenterFirstDay.detach()
    }
    
    private fun onClose() {
        presenterFirstDay.onClosePaywall()
        isFromPopupNotActivate = false
    }
    
    override fun setTariffs(tariffs: MutableList<Tariff>, nameType: String) {
        // Returns early if the card already exists, so a repeated call does not stack a second
        // fragment over the first.
        val fragment = supportFragmentManager.findFragmentByTag("CardBeforePersonalizationFragment")
        if (fragment != null) return
        // Only the first tariff is used, so the list must not be empty; the 0 is passed to the
        // card as given.
        val f = CardBeforePersonalizationFragment.newInstance(tariffs[0], 0)
        supportFragmentManager.beginTransaction().add(R.id.root, f, "CardBeforePersonalizationFragment").commit()
    }
    
    override fun closePaywall() = finish()
    
    override fun showErrorDialog(skuString: String) {

    }
    
    override fun showSuccessScreen(type: String, product: String) {
        if (referer == "parent_activity")
            saleRealtimeSettings.onBuyOnFirstPaywall()
        // Tells the presenter the paywall is closing before the success screen opens; the activity
        // itself is not finished here.
        presenterFirstDay.onClosePaywall()
        SuccessPaymentManager.showScreen(
            context = this,
            source = "subscription",
            referrer = referer,
            type = type,
            product = product
        )
    }
    
    /**
     * Details are dropped if the card fragment is not yet added, so setTariffs must run first for
     * them to arrive.
     */
    override fun setAppSkuDetails(appSkuDetails: MutableList<out AppSkuDetails>) {
        val fragmentDaily =
            supportFragmentManager.findFragmentByTag("CardBeforePersonalizationFragment") as? CardBeforePersonalizationFragment
        if (fragmentDaily == null) return
        fragmentDaily.loadedSku(appSkuDetails)
    }
    
    override fun getActivityResultCallback(): ActivityResultCallback {
        return this
    }

    override fun onBtnClickBuy() {
    }
    
    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) {
        // A null tariff is ignored, so the presenter only gets a real plan.
        tariff?.let { presenterFirstDay.onSelectedPlan(isYear, it) }
    }
    
    override fun onBtnClickBuy(isYear: Boolean) {
        presenterFirstDay.onBuyButtonClicked(isYear, referer)
    }
    
    override fun onBtnClickClose() {
        // Reports the back or close tap first, then runs the shared close step.
        presenterFirstDay.onBackButtonClicked()
        onClose()
    }
    
    override fun onBackPressed() {
        // super finishes the activity; onClose then still notifies the presenter.
        super.onBackPressed()
        onClose()
    }
    
    private fun buyOnSiteDialog(product: String) {
        if (isFinishing) return
        val params = HashMap<String, String>()
        params["reason"] = "fail"
        params["source"] = "subscription"
        params["type"] = "year"
        params["ar"] = referer
        params["product"] = product
        SuccessPaymentManager.showPayOnSiteDialog(
            context = this,
            params = params,
            product = product
        )
    }
}
