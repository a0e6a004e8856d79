/*
 * Opens the watch settings screen for a child. showFunction logs an analytics event and a
 * marketing event, then starts ChildWatchSettingsActivity with the child passed as an extra. The
 * other overrides provide the icon, title and id, and allow the entry before activation.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class WSettingsFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_wsettings", false, false));
        // The marketing event name is the same one SettingsFunction sends, so only the analytics
        // event name tells phone settings and watch settings apart.
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_settings"));

        Intent intent = new Intent(activity, ChildWatchSettingsActivity.class);
        // The key "EXTRA_CHILD" must match the key the watch settings activity reads; the referer
        // is not passed on.
        intent.putExtra("EXTRA_CHILD", child);
        activity.startActivity(intent);
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_child_settings;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_WSETTINGS";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.warnings_10;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
