/*
 * Decides whether a user falls into a partner payment popup experiment and builds the popup URL
 * from a URL stored in preferences. Eligibility depends on six things: the stored URL, a remote
 * config flag, a preference flag, subscription state, a Russian locale, and whether the selected
 * child is a watch. The group comes from LatestAbHelper's megafonExpOption. The option string
 * names that group, and users in the old group are further split by whether the first-day
 * subscription is active.
 */
package org.nordatra.app.utils.experiments

import android.text.TextUtils

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.classes.SubscriptionUtils
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.utils.LocaleUtils

/**
 * Эксперимент с данными Мегафона
 */
class MegafonExperiment(
    private val analytics: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val preferences: Preferences,
    private val billingInteractor: BillingInteractor,
    private val watchWithLicenseChecker: WatchWithLicenseChecker
) {

    /**
     * Есть ли платная подписка (либо купена в приложении либо на сайте)
     */
    private fun hasActiveSubscription(): Boolean =
        SubscriptionUtils.isRestoredOrBoughtOnSite() || billingInteractor.get().isAppBought()
    /**
     * Является ли выбранный ребенок часиками
     */
    private val isChildWatch: Boolean
        get() = watchWithLicenseChecker.check(childrenUtils.getSelectedChild())

    fun isAfterPaymentCancel(): Boolean = false

    fun isOnSecondDay(): Boolean = false
    /**
     * Итоговый URL с учетом эксперимента и данных из настроек
     */
    fun getPopupUrl(): String {
        // With isOnSecondDay and isAfterPaymentCancel both returning false as written, the stored
        // URL comes back unchanged. Otherwise one parameter is appended, and the second-day one
        // takes precedence.
        var result = preferences.getPartnersPaymentUrl()
        if (isOnSecondDay()) {
            result += "&c=new_star"
        } else if (isAfterPaymentCancel()) {
            result += "&c=new_cancel"
        }
        return result
    }

    // region Aнализатика: =====================================================================================================================================
    private fun skipEvent(): Boolean =
        TextUtils.isEmpty(preferences.getPartnersPaymentUrl()) ||
                hasActiveSubscription() ||
                !LocaleUtils.isRu() ||
                isChildWatch
    // endregion Aнализатика ===================================================================================================================================

    private fun isSecondDayOption(): Boolean {
        // Requires the user to be eligible (not base) and in group 2 of megafonExpOption.
        return !isBase && LatestAbHelper.megafonExpOption == LatestAbHelper.EXP_MEGAFON_ON_2_DAY
    }

    /**
     * Участвует ли пользователь в старом варианте эксперимента
     */
    private fun isOld(): Boolean {
        // Unlike isSecondDayOption, this does not check isBase, so ineligible users in group 0
        // still count as old.
        return LatestAbHelper.megafonExpOption == LatestAbHelper.EXP_MEGAFON_OLD
    }

    /**
     * Base - вне эксперимента
     */
    private val isBase: Boolean
        get() = TextUtils.isEmpty(preferences.getPartnersPaymentUrl()) ||
                !RemoteConfigFireBaseImpl.instance().isMegafonPopupEnabled() ||
                !preferences.isMegafonPopupExp() ||
                hasActiveSubscription() ||
                !LocaleUtils.isRu() ||
                isChildWatch

    /**
     * The checks run in order: old group first, then payment cancel, then second day. For example,
     * group 0 with an active first day gives old_cancel.
     */
    private val option: String
        get() = if (isOld()) {
            "old_" + if (FirstDaySubscriptionManager.isActiveFirstDay()) OPTION_CANCEL else OPTION_STAR
        } else if (isAfterPaymentCancel()) {
            "new_cancel"
        } else if (isSecondDayOption()) {
            "new_star"
        } else {
            "base"
        }

    fun track() {
    }

    companion object {
        const val OPTION_CANCEL = "cancel"
        const val OPTION_STAR = "star"
    }
}
