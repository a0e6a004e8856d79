/*
 * Builds the localized billing status line for the about/subscription screen from a billing record
 * and flags describing which kinds of watch children exist. A null record or an UNKNOWN state
 * gives the common error text at once. Otherwise the choice is deferred into a context-aware
 * getter, which picks the licensed-watch text, the status of the record itself, or a
 * newline-joined mix. The private helper ranks the record's flags (hold, paused, trial, inactive,
 * active) and formats the paid-till date with the country date format.
 */
package org.nordatra.app.classes.billing_information.extensions

import java.util.Date

import org.nordatra.app.R
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.utils.CalendarUtils

import ru.hnau.androidutils.context_getters.StringGetter

fun BillingInformation?.getTextStatus(
    selectedChildIsWatchAndHasLicence: Boolean,
    hasChildrenWithLicenseWatch: Boolean,
    hasChildrenWithoutLicenseWatch: Boolean,
): StringGetter =
    if (this == null || state == BillingInformationState.UNKNOWN) {
        StringGetter(R.string.app_error_common)
    } else {
        StringGetter { context ->
            if (hasChildrenWithLicenseWatch && (!hasChildrenWithoutLicenseWatch ||
                        (state == BillingInformationState.CLOSED || isFreeTrialActivated) &&
                        selectedChildIsWatchAndHasLicence)
            ) {
                StringGetter(R.string.about_activation_lecensed_watch).get(context)
            } else if (hasChildrenWithLicenseWatch && hasChildrenWithoutLicenseWatch ||
                hasChildrenWithoutLicenseWatch
            ) {
                getStatusForChildWithoutLicenseWatch().get(context)
            } else {
                // Reached only when neither flag is set, so both entries are null and the joined
                // result is an empty string.
                listOf(
                    if (hasChildrenWithLicenseWatch) StringGetter(R.string.about_activation_lecensed_watch) else null,
                    if (hasChildrenWithoutLicenseWatch) getStatusForChildWithoutLicenseWatch() else null
                )
                    .filterNotNull()
                    .joinToString("\n") { it.get(context) }
            }
        }
    }

private fun BillingInformation.getStatusForChildWithoutLicenseWatch(): StringGetter {
    // Shadows the paidTill property with its display form; Date treats the property as
    // milliseconds since the epoch.
    val paidTill = CalendarUtils.getSimpleDateFormatForCountry().format(Date(paidTill))
    // Order matters: hold beats paused, which beats trial, which beats expiry, so a held and
    // paused record shows only the hold text.
    return if (this.isHold) {
        StringGetter(R.string.subscription_dashboard_ltype_hold)
    } else if (this.isPaused) {
        StringGetter(R.string.subscription_dashboard_ltype_paused)
    } else if (this.isFreeTrialActivated) {
        StringGetter(R.string.about_activation_period, paidTill)
    } else if (!this.isAppActive) {
        if (this.isPaused || this.isHold) {
            StringGetter(R.string.about_subscription_period_title_paused, paidTill)
        } else {
            StringGetter(R.string.about_activation_expired, "")
        }
    } else {
        // Partner billing shows a fixed active text with no date.
        if (this.billingType == BillingInformationBillingType.MEGAFON) {
            StringGetter(R.string.partner_subscription_status_active)
        } else if (!this.isActivatedInApp && !this.isForever) {
            StringGetter(R.string.about_activation_subscription, paidTill)
        } else {
            // Unknown periods fall back to the empty getter; known ones become e.g. " (month)".
            val periodSuffix = when (this.period) {
                BillingInformationPeriod.WEEK -> StringGetter(R.string.about_subscription_period_title_week)
                BillingInformationPeriod.MONTH -> StringGetter(R.string.about_subscription_period_title_month)
                BillingInformationPeriod.YEAR -> StringGetter(R.string.about_subscription_period_title_year)
                BillingInformationPeriod.FOREVER -> StringGetter(R.string.about_subscription_period_title_forever)
                else -> null
            }
                ?.map { _, str -> " ($str)" } ?: StringGetter.EMPTY
            // The final text is the localized "active until <date>" or the forever text, followed
            // by the auto-renew note.
            periodSuffix.map { context, _ ->
                val subscriptionText = if (this.isActivatedInApp &&
                    this.autoRenewing &&
                    (this.isWeek || this.isMonth || this.isYear)
                ) {
                    // The auto-renew note appears only for in-app purchases that auto-renew on a
                    // weekly, monthly or yearly plan.
                    context.getString(R.string.about_subscription_period_title_autoupdate)
                } else {
                    ""
                }
                val text = if (!this.isForever) {
                    context.getString(R.string.about_subscription_period_title_active_for_date)
                        .format(
                            CalendarUtils.getSimpleDateFormatForCountry().format(Date(this.paidTill))
                        )
                } else {
                    StringGetter(R.string.about_subscription_period_title_forever).get(context)
                }

                "$text$subscriptionText"
            }
        }
    }
}
