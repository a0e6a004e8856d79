/*
 * Answers feature and experiment questions for the app. Two flags split users by one character of
 * the app uid. Others read remote config flags, gated by PaymentExperiment, the billing state or
 * the selected child, and the rest return fixed values. Collaborators come from Koin, so it must
 * be started before these methods run.
 */
package org.nordatra.app.utils;

import kotlin.Lazy;

import org.nordatra.app.App;
import org.nordatra.app.RemoteConfigFireBaseImpl;
import org.nordatra.app.classes.price_group.PriceGroupManager;
import org.nordatra.app.utils.experiments.PaymentExperiment;
import org.nordatra.billing.domain.BillingInteractor;
import org.nordatra.family.parent.ChildrenUtils;
import org.nordatra.utils.LocaleUtils;
import org.koin.java.KoinJavaComponent;

public class ABUtils {

    private static final int EXP_AB = 2;

    public static final int AB_INDO_BASE = 0;

    public static int AB_4_GROUP_RU_LOCALE = 0;
    public static int AB_ALL_GROUP_ALL_LOCALE = 1;

    public static int ABC_MIN_PACK_BASE = 0;
    public static int ABC_MIN_PACK_HALF = 1;
    public static int ABC_MIN_PACK_QUARTER = 2;

    private static final int UID_SYMBOL_1 = 1;
    private static final int UID_SYMBOL_8 = 8;

    private static final int VARIANT_A = 0;
    private static final int VARIANT_B = 1;

    /**
     * inject returns a Lazy, so PaymentExperiment is resolved only on the first getValue call, not
     * when the class loads.
     */
    private static Lazy<PaymentExperiment> paymentAbHelper = KoinJavaComponent.inject(PaymentExperiment.class);

    public static boolean isConnectPhoneForWatch() {
        return buildAB(UID_SYMBOL_1, EXP_AB) == VARIANT_B;
    }

    public static boolean isLikeBlogPostAvailable() {
        return buildAB(UID_SYMBOL_8, EXP_AB) == VARIANT_A;
    }

    public static boolean isShowColorChildConnectNotification() {
        // Uses the same uid character as isConnectPhoneForWatch but the other variant, so whenever
        // LocaleUtils.isRu() holds, exactly one of the two is true.
        return LocaleUtils.isRu() && buildAB(UID_SYMBOL_1, EXP_AB) == VARIANT_A;
    }

    public static int isWeekOrMonthSubscriptionInIndonesia() {
        return AB_INDO_BASE;
    }

    public static int isPricesTest() {
        if (PriceGroupManager.INSTANCE.isRu4Group()) {
            return AB_4_GROUP_RU_LOCALE;
        }
        return AB_ALL_GROUP_ALL_LOCALE;
    }

    public static int isDifferentMinPackSize() {
        return ABC_MIN_PACK_BASE;
    }

    public static boolean isNewStoreItemsTest() {
        return false;
    }

    public static boolean isDashboardWithLimits() {
        if (!paymentAbHelper.getValue().isEnabled()) {
            return false;
        }
        return RemoteConfigFireBaseImpl.instance().isDashboardBlockEnabled();
    }

    public static boolean isFunctionLimitsActive() {
        // Users who bought the app never get function limits, whatever the remote flag says.
        if (((BillingInteractor) KoinJavaComponent.get(BillingInteractor.class)).get().isAppBought()) {
            return false;
        }
        return RemoteConfigFireBaseImpl.instance().isExplainScreenEnabled();
    }

    public static boolean isYearSubscription() {
        return false;
    }

    public static boolean isMenuRedDots() {
        if (!RemoteConfigFireBaseImpl.instance().isRedDotsEnabled()) {
            return false;
        }
        return ((ChildrenUtils) KoinJavaComponent.get(ChildrenUtils.class)).getSelectedChild().isAndroid();
    }

    /**
     * Takes the character code at the given uid index modulo abCount; for example a '7' (code 55)
     * with abCount 2 gives 1, which is VARIANT_B. The uid must be longer than the index, or charAt
     * throws.
     */
    private static int buildAB(int symbolFromUser, int abCount) {
        String uid = App.getUid();
        int uidSymbol = uid.charAt(symbolFromUser);
        return uidSymbol % abCount;
    }
}
