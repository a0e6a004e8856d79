/*
 * Decides once, and stores in sharedPreferences, whether a user in a month-to-year upgrade
 * experiment falls into the target group, and reports the experiment's banner and popup events.
 * Construction subscribes to children changes; the first emission runs determineGroup on the main
 * thread and then ends the subscription. determineGroup skips users with an Indian SIM, without
 * Google services or not eligible for an upgrade. For the rest it hashes three characters of uid
 * into a 0–99 bucket and stores both the group and a determined flag. Banner state and the
 * subscription-terms check are derived on each read from Preferences flags and the current billing
 * state.
 */
package org.nordatra.app.experiments.upgradeToYearExperiment

import android.content.Context
import android.content.SharedPreferences

import io.reactivex.disposables.Disposable

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.family.parent.ChildrenInteractor

import timber.log.Timber

class UpgradeToYearExperiment(
    private val uid: String,
    private val sharedPreferences: SharedPreferences,
    private val tracker: AnalyticsTracker,
    private val billingInteractor: BillingInteractor,
    private val preferences: Preferences,
    private val context: Context,
    childrenInteractor: ChildrenInteractor
) {
    /**
     * determineGroup returns early once this flag reads true, so a stored group is kept even if
     * billing state later changes.
     */
    private val isGroupDeterminedKey: String = GROUP_DETERMINATE_KEY

    /**
     * Held so the subscriber can dispose itself after its first emission; it stays null until
     * subscribe returns.
     */
    private var childrenDisposable: Disposable?=null

    init {
        // Only the first children change is used, because the subscription is dropped right after
        // it. If a guard in determineGroup rejects the user at that moment, this instance does not
        // try again.
        childrenDisposable = childrenInteractor.observeChanged()
            .observeOn(LocalSchedulers.mainThread())
            .subscribe {
                determineGroup()
                childrenDisposable?.dispose()
            }
    }

    private fun isGroupDetermined(): Boolean {
        // Defaults to false, so a fresh install counts as undetermined.
        return sharedPreferences.getBoolean(isGroupDeterminedKey, false)
    }

    private fun setGroupDetermined(value: Boolean) {
        sharedPreferences.edit().putBoolean(isGroupDeterminedKey, value).apply()
    }

    /**
     * This reads false both for first-segment users and for users never assigned, so check
     * isGroupDetermined to tell them apart.
     */
    private val isTargetGroup: Boolean
        get() = sharedPreferences.getBoolean("upgrade_to_year_target_group", false)
    private fun setTargetGroup(value: Boolean) {
        sharedPreferences.edit().putBoolean("upgrade_to_year_target_group", value).apply()
    }

    fun isActive(): Boolean {
        return false
    }

    /**
     * The first two checks exclude each other: VISIBLE needs both the negative-dialog and
     * upgrade-complete flags off, and HIDDEN needs either one on. DEFAULT covers the rest, where
     * both flags are off but isActive() or the banner flag is false.
     */
    val offerSubscriptionState: OfferSubscriptionState
        get() {
            return if (isOfferStateActive()) {
                OfferSubscriptionState.VISIBLE
            } else if (isOfferStateInActive()) {
                OfferSubscriptionState.HIDDEN
            } else {
                OfferSubscriptionState.DEFAULT
            }
        }

    /**
     * The funnel events below share the same ar, type and option values; only the event name, the
     * product and the purchase fields differ.
     */
    fun trackOpenOffer() {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen",
                mapOf(
                    "ar" to "map_page_banner",
                    "type" to "upgrade",
                    "option" to "month_to_year_upgrade"
                )
            )
        )
    }

    fun trackBuyYearClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_buy_clicked",
                mapOf(
                    "ar" to "map_page_banner",
                    "type" to "upgrade",
                    "option" to "month_to_year_upgrade",
                    "product" to "year"
                )
            )
        )
    }

    fun trackBuyMonthClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_buy_clicked",
                mapOf(
                    "ar" to "map_page_banner",
                    "type" to "upgrade",
                    "option" to "month_to_year_upgrade",
                    "product" to "month"
                )
            )
        )
    }

    fun trackBuyYearSuccess(appPurchase: AppPurchase) {
        // Adds the pending flag as a string, the order id and both SKU values to the shared funnel
        // fields.
        tracker.track(
            AnalyticsEvent.Map(
                "buy_screen_buy_success",
                mapOf(
                    "ar" to "map_page_banner",
                    "type" to "upgrade",
                    "option" to "month_to_year_upgrade",
                    "product" to "year",
                    "isPending" to appPurchase.isPending.toString(),
                    "orderId" to appPurchase.orderId,
                    "sku" to appPurchase.sku,
                    "fmkSku" to appPurchase.fmkSku
                )
            )
        )
    }

    fun trackShowPopup() {
        // Popup events carry only an event name, with no parameters.
        tracker.track(AnalyticsEvent.Empty("popup_confirm_month"))
    }
    fun trackClickNotShowPopup() {
        // Declined as "not show" and confirmed as "later" are a guess.
        tracker.track(AnalyticsEvent.Empty("popup_confirm_month_not_show"))
    }
    fun trackPopupClose() {
        tracker.track(AnalyticsEvent.Empty("popup_confirm_month_later"))
    }

    private fun determineGroup() {
        // Ineligible users return before the determined flag is written, so they stay undetermined
        // and can still be assigned by a later instance if their state changes.
        if (isIndia || !isGoogleService || !isUpgradeAvailable) {
            return
        }
        if (isGroupDetermined()) return

        // uid needs at least six characters: indexes 0, 4 and 5 are read, and a shorter uid throws
        // IndexOutOfBoundsException.
        val uidArray = uid.toCharArray()
        val uidAscii = uidArray.map { it.code }
        // For a uid starting with abcdef, the codes are 97, 101 and 102, which multiply to 999294.
        // Dividing by 100 gives 9992, and the remainder mod 100 gives a percent of 92, so the user
        // is in the second segment.
        val number = uidAscii[0] * uidAscii[4] * uidAscii[5]
        val percent = (number / 100) % 100
        Timber.e("Current percent%s",percent.toString())
        // The two ranges cover 0–99. A product that overflows Int to a negative value would give a
        // negative percent, match neither branch and leave the group undetermined.
        val isFirstSegment = percent in 0..49
        val isSecondSegment = percent in 50..99
        // In each branch the determined flag is written last, after the group itself.
        if (isSecondSegment) {
            trackGroup(true)
            setTargetGroup(true)
            setGroupDetermined(true)
        } else if (isFirstSegment) {
            trackGroup(false)
            setTargetGroup(false)
            setGroupDetermined(true)
        }
    }

    // Определяет, что в текущий момент юзер может купить следующий период (год из месяца)
    private val isUpgradeAvailable: Boolean
        get() = billingInteractor.get().isAppBought
                && billingInteractor.get().tarifficationCount > 1
                && billingInteractor.get().isMonth
                && !preferences.isSpecialOfferDialogNegative()
                && !preferences.isSpecialOfferUpgradeComplete()

    // Определяет, возможно ли ему предложить следующий период (год)
    val isImprovementPossible: Boolean
        get() = (billingInteractor.get().isAppBought
                && billingInteractor.get().tarifficationCount > 1
                && billingInteractor.get().isMonth
                && isActive()
                && !preferences.isSpecialOfferDialogNegative()
                && !preferences.isSpecialOfferUpgradeComplete())

    //Флоу с показом баннера
    private fun isOfferStateActive(): Boolean {
        // Shows the banner only when the experiment is active, the user has neither declined nor
        // completed the offer, and the banner flag is set.
        return isActive()
                && !preferences.isSpecialOfferDialogNegative()
                && !preferences.isSpecialOfferUpgradeComplete()
                && preferences.isFlagForSubscriptionBanner()
    }

    //Флоу со скрытием баннера, кнока подписки будет скрыта
    private fun isOfferStateInActive(): Boolean {
        // Either flag on its own hides the banner and the subscription button, whatever isActive()
        // returns.
        return (preferences.isSpecialOfferDialogNegative()
                || preferences.isSpecialOfferUpgradeComplete())
    }

    //Текущий тариф: оплата раз в месяц
    val isSubscriptionTerms
        get() = (isOfferStateActive()
                && !billingInteractor.get().isHold
                && !billingInteractor.get().isPaused
                && !billingInteractor.get().isFreeTrialActivated
                && billingInteractor.get().isAppActive
                && billingInteractor.get().tarifficationCount > 1
                && billingInteractor.get().isMonth)

    private val isGoogleService: Boolean
        get() = Utils.isGoogleServicesAvailable()

    private val isIndia: Boolean
        get() {
            // Compares the SIM's mobile country code against 404 and 405, the codes assigned to
            // India; any other value counts as not India.
            val mcc = MobileNetworksUtils.getSimMCC(context)
            val indiaMNCArray = intArrayOf(404, 405)
            return indiaMNCArray.contains(mcc)
        }

    companion object {
        /**
         * Changing this value makes every user undetermined again, because a missing key reads
         * false. The target-group key is separate and keeps its old value until it is overwritten.
         */
        private const val GROUP_DETERMINATE_KEY = "growth_gmd_19750_month_to_year_upgrade_experiment"
    }
    private fun trackGroup(isNew: Boolean) {
    }
}
