/*
 * Tracks a time-limited first-day subscription offer and opens its paywall. Offer windows are
 * measured either from the child creation time stored in KeyValue or from a discount start time
 * kept in the app's shared preferences. Helpers turn the elapsed time into localized text or
 * millisecond counts, and return null or 0 once the window is over or the start time is unset. The
 * push entry point marks the notification opened and fixes the discount start before it shows the
 * paywall, so later getDiscountTimeLeft calls measure from that moment. isFirstOpen and
 * isActiveFirstDay combine the billing state with whether the first-day message is non-empty.
 */
package org.nordatra.app.controllers;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.nordatra.app.App;
import org.nordatra.app.R;
import org.nordatra.app.RemoteConfigFireBaseImpl;
import org.nordatra.app.activityes.parent.pages.main.top.subscription.SubscriptionInfo;
import org.nordatra.app.classes.constants.PreferenceKeys;
import org.nordatra.app.newarch.service.Preferences;
import org.nordatra.app.newarch.utils.timeutils.CompoundTimeData;
import org.nordatra.app.newarch.utils.timeutils.TimeDataFormatter;
import org.nordatra.app.utils.ABUtils;
import org.nordatra.billing.domain.BillingInteractor;
import org.nordatra.billing.domain.billingInformation.BillingInformationState;
import org.nordatra.db.KeyValue;
import org.nordatra.paywalls.PaywallStarter;
import org.nordatra.utils.Const;
import org.koin.java.KoinJavaComponent;

public class FirstDaySubscriptionManager {
    private static final int DAY_1 = 1;
    private static final int DAY_2 = 2;
    /**
     * Both fields are resolved from Koin when the class is initialized, so Koin must already be
     * started before any static method here is called.
     */
    private static final PaywallStarter paywallStarter = KoinJavaComponent.get(PaywallStarter.class);
    private static final Preferences preferences = KoinJavaComponent.get(Preferences.class);

    public static void showOfferScreen(Context context, String referralAnalytics, String childId) {
        paywallStarter.showSubscriptionPaywall(context, referralAnalytics, null, null, null, null, childId, null, null, true);
    }

    public static void showFirstDayOfferFromPush(Context context, String referralAnalytics) {
        // The opened flag and the discount start are written before the paywall opens, so code
        // that runs while it is showing already sees them.
        FirstDaySubscriptionManager.setNotificationOpened();
        FirstDaySubscriptionManager.setupDiscountUpdateTime();
        FirstDaySubscriptionManager.showOfferScreen(context, referralAnalytics, null);
    }

    public static String getFistDaySubscriptionMessage() {
        int weekOrMonthSubscriptionInIndonesia = ABUtils.isWeekOrMonthSubscriptionInIndonesia();
        // Any nonzero result from ABUtils.isWeekOrMonthSubscriptionInIndonesia() hides the
        // message; a missing creation time defaults to 0, which getDiscountLeftTime also turns
        // into null.
        if (weekOrMonthSubscriptionInIndonesia != 0) return null;
        long childCreationTime = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0);
        return getDiscountLeftTime(childCreationTime);
    }

    public static String getFistDaySubscriptionMessageForTimer() {
        int weekOrMonthSubscriptionInIndonesia = ABUtils.isWeekOrMonthSubscriptionInIndonesia();
        if (weekOrMonthSubscriptionInIndonesia != 0) return null;
        long childCreationTime = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0);
        return getDiscountLeftTime(childCreationTime);
    }

    public static String getDiscountTimeLeft() {
        int weekOrMonthSubscriptionInIndonesia = ABUtils.isWeekOrMonthSubscriptionInIndonesia();
        if (weekOrMonthSubscriptionInIndonesia != 0) return null;
        // Measures from the discount start recorded on push open rather than from child creation,
        // so this stays null until setupDiscountUpdateTime has run.
        long discountUpdateTime = getDiscountUpdateTime();
        return getDiscountHourLeftMessage(discountUpdateTime);
    }

    public static String getOfferTimeLeft() {
        // Unlike the other readers, this one defaults to the current time, so with no stored
        // creation time the difference is about zero and formatted text comes back instead of
        // null.
        long childCreationTime = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, System.currentTimeMillis());
        return getDiscountLeftTime(childCreationTime);
    }

    /*getOfferTimeLeft in miliseconds*/
    public static long getOfferTimeLeftMillis () {
        long hoursRemaining;
        long childCreationTime = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0);
        // Returns 0 when no creation time is stored or when the clock reads earlier than the
        // stored time.
        if (childCreationTime == 0) return  0;
        long differenceInMillis = Calendar.getInstance().getTimeInMillis() - childCreationTime;
        if (differenceInMillis < 0) return  0;

        long differenceInSeconds = differenceInMillis / 1000;
        long minutes = differenceInSeconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        // Example: created 5 hours ago gives days 0 and 24h minus 5h, that is 68,400,000 ms; 24
        // hours or more gives days 1 and a result of 0.
        if (days >= 1) {
            return 0;
        } else {
            hoursRemaining = TimeUnit.HOURS.toMillis(24) - differenceInMillis;
            if (hoursRemaining < 0)
                return 0;
        }
        return hoursRemaining;
    }

    /*getOfferTimeLeft in miliseconds for second day*/
    public static long getOfferTimeLeftMillisSecondDay () {
        long hoursRemaining;
        long childCreationTime = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0);
        if (childCreationTime == 0) return  0;
        long differenceInMillis = Calendar.getInstance().getTimeInMillis() - childCreationTime;
        if (differenceInMillis < 0) return  0;

        long differenceInSeconds = differenceInMillis / 1000;
        long minutes = differenceInSeconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        // Returns 0 once two whole days have passed; below that it applies the same 24-hour
        // subtraction as getOfferTimeLeftMillis, and any negative result is clamped to 0.
        if (days >= 2)
            return 0;
        else {
            hoursRemaining = TimeUnit.HOURS.toMillis(24) - differenceInMillis;
            if (hoursRemaining < 0)
                return 0;
        }

        return hoursRemaining;
    }

    private static String getYearSubscriptionHeader() {
        int yearSubscriptionDiscountDay = getYearSubscriptionDiscountDay();
        // A stored day of 1 or 2 picks the matching title; any other value falls through to the
        // day-3 title.
        if (yearSubscriptionDiscountDay == DAY_1) {
            return App.CONTEXT.getString(R.string.year_subscription_screen_title_day_1);
        } else if (yearSubscriptionDiscountDay == DAY_2) {
            return App.CONTEXT.getString(R.string.year_subscription_screen_title_day_2);
        } else return App.CONTEXT.getString(R.string.year_subscription_screen_title_day_3);
    }

    public static String getNotificationText() {
        // With nothing stored this is the day-1 title, a space, and the default "67%".
        return getYearSubscriptionHeader() + " " + getYearSubscriptionDiscount();
    }

    private static long getDiscountUpdateTime() {
        return App.SP_SETTINGS.getLong("discountUpdateTime", PreferenceKeys.ZERO);
    }

    private static void setupDiscountUpdateTime() {
        long discountUpdateTime = getDiscountUpdateTime();
        // Only the first call writes the start time; later calls keep the original value, so the
        // hour window is not restarted when the push is opened again.
        if (discountUpdateTime != PreferenceKeys.ZERO) return;
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        App.SP_EDITOR.putLong("discountUpdateTime", timeInMillis).apply();
    }

    public static void setYearSubscriptionDiscount(String discount) {
        App.SP_EDITOR.putString("yearSubscriptionDiscount", discount).apply();
    }

    private static String getYearSubscriptionDiscount() {
        return App.SP_SETTINGS.getString("yearSubscriptionDiscount", "67%");
    }

    public static int getYearSubscriptionDiscountDay() {
        return App.SP_SETTINGS.getInt("yearSubscriptionDiscountDay", 1);
    }

    public static void setNotificationOpened() {
        App.SP_EDITOR.putBoolean("discount_message_opened", true).apply();
    }

    public static boolean isNotificationOpened() {
        return App.SP_SETTINGS.getBoolean("discount_message_opened", false);
    }

    public static void setNotificationScheduled() {
        App.SP_EDITOR.putBoolean("discount_message_received", true).apply();
    }

    private static boolean isOfferRelevantFirstDay() {
        // TextUtils.isEmpty treats both null and "" as "offer not relevant".
        return !TextUtils.isEmpty(getFistDaySubscriptionMessage());
    }

    public static String getDiscountLeftTime(long childCreationTime) {
        // Returns null when no creation time is given or when it lies in the future.
        if (childCreationTime == 0) return null;
        long differenceInMillis = Calendar.getInstance().getTimeInMillis() - childCreationTime;
        if (differenceInMillis < 0) return null;

        long differenceInSeconds = differenceInMillis / 1000;
        long minutes = differenceInSeconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        // Integer division truncates, so 23h59m still gives days 0 and the text is shown; at 24h
        // it becomes null.
        if (days >= 1) {
            return null;
        } else {
            // Formats the seconds since creation with the TIME_LEFT formatter and resolves the
            // text against App.CONTEXT.
            return CompoundTimeData.create(differenceInSeconds)
                    .formatBy(TimeDataFormatter.getTIME_LEFT())
                    .get(App.CONTEXT);
        }
    }

    private static String getDiscountHourLeftMessage(long discountUpdateTime) {
        if (discountUpdateTime == 0) return null;
        long differenceInMillis = Calendar.getInstance().getTimeInMillis() - discountUpdateTime;
        if (differenceInMillis < 0) return null;

        long differenceInSeconds = differenceInMillis / 1000;
        long minutes = differenceInSeconds / 60;
        long hours = minutes / 60;

        // The hour limit comes from remote config. Example: 150 minutes elapsed gives hours 2 and
        // leftMinutes 30; with a limit of 3 those are passed on, with a limit of 2 the result is
        // null.
        if (hours >= RemoteConfigFireBaseImpl.instance().getFirstDayDiscountHoursLeft()) {
            return null;
        } else {
            long leftMinutes = minutes - hours * 60;
            return SubscriptionInfo.Companion.getDiscountHourLeft(hours, leftMinutes)
                    .get(App.CONTEXT);
        }
    }

    public static boolean isFirstOpen() {
        boolean isFirstOpen = false;
        // Always false while billing is ACTIVE; otherwise true only if the trial tariff screen was
        // never shown and the first-day message is non-empty. The interactor is looked up from
        // Koin on each call.
        if (KoinJavaComponent.<BillingInteractor>get(BillingInteractor.class).get().getState() != BillingInformationState.ACTIVE) {
            isFirstOpen = !preferences.wasTrialTariffScreenShown();
            isFirstOpen = isFirstOpen && isOfferRelevantFirstDay();
        }
        return isFirstOpen;
    }

    public static boolean isActiveFirstDay() {
        boolean isFirstOpen = false;
        if (KoinJavaComponent.<BillingInteractor>get(BillingInteractor.class).get().getState() != BillingInformationState.ACTIVE) {
            // Same billing gate as isFirstOpen, but without the trial-screen check.
            isFirstOpen = isOfferRelevantFirstDay();
        }
        return isFirstOpen;
    }

    public static boolean is3DaysNotificationNeeded() {
        return false;
    }
}
