/*
 * Runs the upgrade-to-year experiment screen. The user picks a month or a year option, and
 * Continue either buys the year product or, for the month option, opens SpecialOfferDialog instead
 * of buying. The chosen option is kept only in the two cards' tags: updateTrialSelection writes
 * them and handleContinue reads them. Price texts are filled in when the billing base class
 * reports loaded products. The dialog's answer comes back through the UpgradeOfferListener
 * callbacks, which record the outcome and close the screen.
 */
package org.nordatra.app.experiments.upgradeToYearExperiment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import org.koin.android.ext.android.inject

import org.nordatra.app.activityes.subscription.base.SubscriptionBaseActivity
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails

import ru.gdemoideti.parent.R

import unnamed.Currencies
import unnamed.UpgradeOfferListener
import unnamed.calculateSavingsPercent
import unnamed.formatPriceForPeriod
import unnamed.normalizePrice

class UpgradeToYearActivity : SubscriptionBaseActivity(), UpgradeOfferListener {

    /**
     * Created in onCreate and reused by showSpecialOfferDialog, so that method must not run before
     * onCreate.
     */
    private lateinit var specialOfferDialog: SpecialOfferDialog
    /**
     * Assigned only on the year path, just before the purchase starts; the month path never sets
     * it.
     */
    private var productId: String? = null

    // The experiment tracks the offer's events; the preferences hold its outcome.
    private val upgradeTracker: UpgradeToYearExperiment by inject()
    private val offerSettings: Preferences by inject()

    /**
     * Each view is looked up on first use, which only works after setContentView has run in
     * onCreate.
     */
    private val monthTrialLayout by lazy { findViewById<ConstraintLayout>(R.id.month_trial_exp) }
    private val yearTrialLayout by lazy { findViewById<ConstraintLayout>(R.id.year_trial_exp) }
    private val firstTrialText by lazy { findViewById<TextView>(R.id.annual_text_first_trial_exp) }
    private val secondTrialText by lazy { findViewById<TextView>(R.id.annual_text_second_trial_exp) }
    private val firstMonthText by lazy { findViewById<TextView>(R.id.annual_text_first_month_exp) }
    private val monthCheck by lazy { findViewById<ImageView>(R.id.imageView_month_exp) }
    private val yearCheck by lazy { findViewById<ImageView>(R.id.imageView_year_exp) }
    private val secondMonthText by lazy { findViewById<TextView>(R.id.annual_text_second_month_exp) }
    private val continueButton by lazy { findViewById<Button>(R.id.btnContinue) }
    private val labelButton by lazy { findViewById<Button>(R.id.btnLabel) }

    private fun showSpecialOfferDialog() {
        // A second Continue tap while the sheet is showing would add the same fragment again;
        // returning early prevents that.
        if (specialOfferDialog.isAdded) return
        specialOfferDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog)
        specialOfferDialog.showNow(this.supportFragmentManager, "dialog")
    }

    /**
     * Moves every visual cue to one option. True highlights the month card and gives the month
     * texts deep_999, and false does the reverse. For example, tapping the year card passes false,
     * so the year card gets the checked background.
     */
    private fun updateTrialSelection(monthSelected: Boolean) {
        monthTrialLayout.setBackgroundResource(if (monthSelected) R.drawable.checked_background_trial else R.drawable.unchecked_background_trial)
        yearTrialLayout.setBackgroundResource(if (monthSelected) R.drawable.unchecked_background_trial else R.drawable.checked_background_trial)
        monthCheck.setBackgroundResource(if (monthSelected) R.drawable.ic_active_selector_trial_exp else R.drawable.ic_grey_circle_trial_exp)
        yearCheck.setBackgroundResource(if (monthSelected) R.drawable.ic_grey_circle_trial_exp else R.drawable.ic_active_selector_trial_exp)
        firstMonthText.setTextColor(ContextCompat.getColor(this, if (monthSelected) R.color.deep_999 else R.color.deep_500))
        secondMonthText.setTextColor(ContextCompat.getColor(this, if (monthSelected) R.color.deep_999 else R.color.deep_500))
        firstTrialText.setTextColor(ContextCompat.getColor(this, if (!monthSelected) R.color.deep_999 else R.color.deep_500))
        secondTrialText.setTextColor(ContextCompat.getColor(this, if (monthSelected) R.color.deep_500 else R.color.deep_999))
        // The selected option is remembered through the "checked" tag
        monthTrialLayout.tag = if (monthSelected) "checked" else null
        yearTrialLayout.tag = if (monthSelected) null else "checked"
    }

    private fun onContinueClicked(view: View) {
        handleContinue()
    }

    private fun handleContinue() {
        // Until the user taps a card neither tag is set, so this check fails and Continue goes
        // straight to the year purchase.
        if (monthTrialLayout.tag?.toString() == "checked") {
            upgradeTracker.trackBuyMonthClicked()
            upgradeTracker.trackShowPopup()
            showSpecialOfferDialog()
        } else {
            upgradeTracker.trackBuyYearClicked()
            productId = yearId
            // This branch is the only place on this screen that starts a purchase; the month
            // product is never bought here.
            purchaseWithParams(productId, null)
        }
    }

    override fun onSkuDetailsLoaded(skuDetails: Map<String, AppSkuDetails>) {
        super.onSkuDetailsLoaded(skuDetails)
        val yearProduct = yearOption
        val monthProduct = monthOption
        // The texts are replaced only when both the year and month products are loaded. Otherwise
        // the layout's own texts stay. Inside apply, price is the month product's price.
        if (yearProduct != null) {
            monthProduct?.apply {
                val monthlyPrice = price.normalizePrice()
                // The saving for the label is a guess.
                val savings = "${calculateSavingsPercent(monthProduct, yearProduct)}%"

                // The two format arguments are the year product's price per month and its price
                // per year, in that order.
                secondTrialText.text = getString(
                    R.string.btn_offer_month_exp,
                    formatPriceForPeriod(yearProduct, Currencies.Monthly).normalizePrice(),
                    formatPriceForPeriod(yearProduct, Currencies.Yearly).normalizePrice()
                )
                secondMonthText.text = getString(
                    R.string.month_button_txt_upgrade_exp,
                    monthlyPrice
                )
                labelButton.text = getString(R.string.btn_label_economy, savings)
            }
        }
    }

    override fun onPurchaseCompleted(purchase: AppPurchase?, fromOurSide: Boolean) {
        super.onPurchaseCompleted(purchase, fromOurSide)
        // The base class is notified even for a null purchase; only a purchase of the year product
        // marks the upgrade as complete.
        purchase ?: return
        if (purchase.sku == yearId) {
            upgradeTracker.trackBuyYearSuccess(purchase)
            offerSettings.setSpecialOfferUpgradeComplete(true)
        }
    }

    /**
     * Confirming closes the screen without starting a purchase and leaves both preference flags
     * untouched.
     */
    override fun onSpecialOfferConfirmed() {
        upgradeTracker.trackPopupClose()
        finish()
    }

    override fun onSpecialOfferDeclined() {
        // Only the decline path stores a flag, recording that the user turned the offer down.
        offerSettings.setSpecialOfferDialogNegative(true)
        upgradeTracker.trackClickNotShowPopup()
        finish()
    }

    override fun onClick(v: View) {
        // Only the two cards use this listener, so any view other than the month card counts as
        // choosing the year.
        updateTrialSelection(v.id == R.id.month_trial_exp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_year_instead_month_exp)
        val arg = intent.getStringExtra("ar")
        // getStringExtra returns null when the extra is absent, and toString on that null gives
        // the text "null", so ar is never null here.
        ar = arg.toString()
        specialOfferDialog = SpecialOfferDialog()
        monthTrialLayout.setOnClickListener(this)
        yearTrialLayout.setOnClickListener(this)
        continueButton.setOnClickListener { onContinueClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so each return to this screen records
        // another open event.
        upgradeTracker.trackOpenOffer()
    }
}
