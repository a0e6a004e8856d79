package org.nordatra.billing.domain;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import org.nordatra.billing.domain.billingInformation.BillingInformation;
import org.nordatra.family.parent.Child;

/**
 * What the app knows of the user's purchases: the license (whole, or filtered for the selected
 * child), the live minutes and the one-time features, whether access is paid, and the
 * subscription's cancellation and pause. SubscriptionManager implements it over the billing
 * repository.
 */
public interface BillingInteractor {

    /** The license, or the default (not bought) one when it is bound to other children. */
    BillingInformation getFilteredBillingInformation();

    Observable<BillingInformation> observeFilteredBillingInformation();

    /** The license as billing holds it, for every child. */
    BillingInformation getBillingInformation();

    Observable<BillingInformation> observeBillingInformation();

    /** Its changes (the name the subscription management's presenter uses). */
    default Observable<BillingInformation> observe() {
        return observeBillingInformation();
    }

    /** The license as billing holds it (the name older callers use). */
    default BillingInformation get() {
        return getBillingInformation();
    }

    default BillingInformation getBillingInfo() {
        return getBillingInformation();
    }

    BillingInformation getMinutesBillingInformation();

    default BillingInformation getMinutes() {
        return getMinutesBillingInformation();
    }

    Observable<BillingInformation> observeMinutes();

    /** The license and the one-time features bought beside it. */
    List<BillingInformation> getAllSubscriptions();

    Observable<BillingInformation> observeAllSubscriptions();

    /** Paid by the filtered or by the unfiltered license. */
    boolean isPaidAccess();

    boolean isFilteredPaid();

    boolean isUnfilteredPaid();

    /** The license is bought or live minutes are paid. */
    boolean isPaid();

    boolean hasPaidLiveMinutes();

    boolean isWatchPaidForChild(Child child);

    Completable cancelSubscription(BillingInformation subscription);

    Completable pauseSubscription(PausePeriod period, BillingInformation subscription);

    /** Asks billing again, in the background. */
    void refreshBilling();

    default void updateAsync() {
        refreshBilling();
    }

    /** Asks billing again and waits for the answer; false when it failed. */
    boolean updateSync();

    /**
     * The older name of updateSync: asks billing again and waits, so that a purchase just made is
     * in the statuses read next; false when billing could not be asked.
     */
    boolean hasPendingPurchase();

    /** The license is a store subscription that runs or is paused: one that can be managed. */
    boolean hasActiveOrPausedSubscription();

    /** How long a subscription is paused (or extended): whole months from a date. */
    enum PausePeriod {
        Month1(1),
        Month2(2),
        Month3(3);

        private final int months;

        PausePeriod(int months) {
            this.months = months;
        }

        public int getMonths() {
            return months;
        }

        /**
         * Calendar clamps to the month's last day, so Jan 31 plus Month1 gives Feb 28 or 29. Uses the
         * default time zone.
         */
        public Date addToDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, months);
            return calendar.getTime();
        }

        /** The day a subscription paused until paidTill comes back. */
        public Date getRestorationDate(Date paidTill) {
            return addToDate(paidTill);
        }
    }
}
