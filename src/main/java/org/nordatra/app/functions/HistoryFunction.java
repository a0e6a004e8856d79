/*
 * Opens a child's movement history, choosing between the routes module and a legacy history
 * screen. isHistoryAvailable and showFunction share one reachability test: Google services are
 * available and the network country code is not a Chinese one. With the new routes experiment on,
 * RoutesStarter opens the routes screen and reachability is ignored. Otherwise the legacy screen
 * opens only if services are reachable and the child has a known location, with a screen id chosen
 * from purchase state and platform. If neither case holds, the call does nothing.
 */
package org.nordatra.app.functions;

import android.content.Context;

import java.util.Date;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.experiments.NewRoutesScreenExperiment;
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs;
import unnamed.HistoryArguments;
import org.nordatra.app.utils.Utils;
import org.nordatra.base.navigation.BackwardCompatibilityUtils;
import org.nordatra.base.utils.MobileNetworksUtils;
import org.nordatra.billing.domain.BillingInteractor;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.nordatra.routes.RoutesStarter;
import org.koin.java.KoinJavaComponent;

public class HistoryFunction extends BaseFunction implements IFunction {
    private final Lazy<BillingInteractor> billingInteractor = KoinJavaComponent.inject(BillingInteractor.class);
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<RoutesStarter> routesStarter = KoinJavaComponent.inject(RoutesStarter.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);
    /**
     * Static so that the static isHistoryAvailable can use it; the Koin lookup happens on first
     * getValue.
     */
    private static final Lazy<NewRoutesScreenExperiment> newRoutesScreenExperiment = KoinJavaComponent.inject(NewRoutesScreenExperiment.class);

    public static boolean isHistoryAvailable(Context context) {
        boolean isGMSReachable = Utils.isGoogleServicesAvailable() && !MobileNetworksUtils.isChinaMcc(MobileNetworksUtils.getNetworkMCC(context));
        // The experiment alone makes history available even where Google services are unreachable.
        return isGMSReachable || newRoutesScreenExperiment.getValue().isShowNewRouteScreen();
    }

    @Override
    public void showFunction(Context context, Child child, String analyticsRef) {
        boolean isGMSReachable = Utils.isGoogleServicesAvailable() && !MobileNetworksUtils.isChinaMcc(MobileNetworksUtils.getNetworkMCC(context));
        int screenID;

        // Screen id 2 is used when the app is bought or the child is neither Android nor iOS, for
        // example a watch; an Android child without a purchase gets 65. The id is computed even
        // when the experiment branch ignores it.
        if (billingInteractor.getValue().get().isAppBought() || (!child.isAndroid() && !child.isIOS()))
            screenID = 2;
        else screenID = 65;

        if (newRoutesScreenExperiment.getValue().isShowNewRouteScreen()) {
            // This branch records no analytics or marketing event, unlike the legacy branch.
            routesStarter.getValue().start(context, child.childId);
        } else if (isGMSReachable && child != null && child.childLocation != null) {

            analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_history", true, true));
            marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_history"));
            BackwardCompatibilityUtils.INSTANCE.showScreen(
                    context,
                    screenID,
                    new HistoryArgs(
                            new HistoryArguments(
                                    context.getResources().getColor(R.color.clear_blue),
                                    child.childId,
                                    child.childLocation.la,
                                    child.childLocation.lo,
                                    new Date()
                            )
                    )
            );
        }
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_child_movement;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_HISTORY;
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_movements;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
