/*
 * Decides which payment-screen variant applies to the current user and reports it as one analytics
 * event. track() may skip reporting based on locale and the non-Ru experiment option, and
 * otherwise sends the variant from getOption(), the debug flag and the selected child's device
 * type. getOption() tests its conditions in a fixed order, so any base condition wins over the old
 * option.
 */
package org.nordatra.app.utils.experiments

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.classes.SubscriptionUtils
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.utils.LocaleUtils

class PaymentExperiment(
    private val analytics: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val billingInteractor: BillingInteractor,
    private val watchWithLicenseChecker: WatchWithLicenseChecker
) {

    fun track() {
        // Example: in a non-Ru locale with notRuExperimentsOption 3, nothing is tracked. In the Ru
        // locale, tracking always proceeds whatever the option is.
        if (!LocaleUtils.isRu() && LatestAbHelper.notRuExperimentsOption in listOf(
                OPTION_1,
                OPTION_2
            )
        ) return
        val params = mutableMapOf<String, String>()
        params["option"] = getOption()
        params["debug"] = PRINT_DEBUG_LOG.toString()
        // orEmpty() sends an empty value when the selected child has no device type.
        params["selected_child_device"] = childrenUtils.getSelectedChild().deviceType.orEmpty()
        analytics.track(AnalyticsEvent.Map(EVENT_NAME, params, true, false))
    }

    private fun getOption(): String {
        // Base is tested first. A Ru-locale user whose option is 0 therefore reports "base", not
        // "old".
        if (isBase()) return "base"
        if (isNew()) return "new"
        if (isOld()) return "old"
        return "base"
    }

    /**
     * True when any condition holds: the single-slide payment flag is off, a purchase was restored
     * or bought on the site, billing shows the app as bought, the locale is Ru,
     * watchWithLicenseChecker accepts the child, or the child is a watch. Evaluation
     * short-circuits at the first true condition.
     */
    private fun isBase(): Boolean {
        val child = childrenUtils.getSelectedChild()
        return !RemoteConfigFireBaseImpl.instance().isPaymentSingleSlideScreen()
                || SubscriptionUtils.isRestoredOrBoughtOnSite()
                || billingInteractor.get().isAppBought
                || LocaleUtils.isRu()
                || watchWithLicenseChecker.check(child)
                || child.isWatch()
    }

    private fun isNew(): Boolean {
        return false
    }

    private fun isOld(): Boolean {
        // "old" applies only when the non-Ru option equals 0.
        return LatestAbHelper.notRuExperimentsOption == OLD_OPTION
    }

    fun isEnabled(): Boolean {
        return false
    }

    companion object {
        private const val OPTION_1 = 2
        private const val OPTION_2 = 3
        private const val OLD_OPTION = 0

        private const val EVENT_NAME = "new_payment_experiment"
        private const val PRINT_DEBUG_LOG = false
    }
}
