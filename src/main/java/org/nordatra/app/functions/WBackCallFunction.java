/*
 * Starts the back-call flow for a child's device. showFunction logs an analytics event and a
 * marketing event, then passes the activity and child to a new BackCallController and calls start.
 * The other overrides give this entry's icon, title and id.
 */
package org.nordatra.app.functions;

import android.content.Context;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.controllers.BackCallController;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class WBackCallFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_wbackcall", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_wbackcall"));

        // The Context must be a MasterActivity, or the cast throws ClassCastException; each call
        // builds a new controller, and nothing here keeps a reference to it.
        new BackCallController((MasterActivity) activity, child).start();
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_func_wbackcall;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_WBACKCALL";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.childdetails_32;
    }

}
