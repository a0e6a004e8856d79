/*
 * Opens the exact route feature as a dialog rather than as a new screen. showFunction records an
 * analytics event and a marketing event, then builds an ExactRoutingDialog on the calling activity
 * and shows it. It reports false for availability without activation, so
 * Functions.checkPaymentForFunction sends it through the watch license and billing checks.
 */
package org.nordatra.app.functions;

import android.content.Context;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.dialogs.ExactRoutingDialog;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class ExactRouteFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String analyticsRef) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_exactroute", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_exactroute"));
        // The context must be a MasterActivity; otherwise the cast throws after both events were
        // already recorded.
        new ExactRoutingDialog((MasterActivity) activity, child).show();
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_exact_track;
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.childdetails_func_exact_route_name;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return false;
    }

    @Override
    public String getFunctionId() {
        return Functions.FUNC_EXACT_ROUTE;
    }
}
