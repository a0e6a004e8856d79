/*
 * Menu entry for the locations function. For a non-null child, showFunction logs analytics and
 * marketing events and then shows a short toast; it opens no screen itself. The overrides below
 * give the icon, title and id, and allow the entry before activation.
 */
package org.nordatra.app.functions;

import android.content.Context;
import android.widget.Toast;

import kotlin.Lazy;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R;
import org.nordatra.family.parent.Child;
import org.nordatra.marketingAnalytics.MarketingAnalytics;
import org.nordatra.marketingAnalytics.MarketingEvent;
import org.koin.java.KoinJavaComponent;

public class ZonesFunction extends BaseFunction implements IFunction {
    private final Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.inject(AnalyticsTracker.class);
    private final Lazy<MarketingAnalytics> marketingAnalytics = KoinJavaComponent.inject(MarketingAnalytics.class);

    @Override
    public void showFunction(Context activity, Child child, String referer) {
        // A null child returns before any event is logged, so nothing is tracked for it.
        if (child == null)
            return;

        analyticsTracker.getValue().track(new AnalyticsEvent.Empty("open_function_zones", false, false));
        marketingAnalytics.getValue().track(new MarketingEvent.OpenFunction("open_zones"));

        // The toast text is a fixed English literal rather than a string resource, so it is not
        // localized.
        Toast.makeText(activity,"Something went wrong, please contact support",Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getFunctionIcon(Child child) {
        return R.drawable.ic_menu_locations;
    }

    @Override
    public String getFunctionId() {
        return "FUNC_ZONES";
    }

    @Override
    public int getFunctionTitle(Child child) {
        return R.string.app_menu_locations;
    }

    @Override
    public boolean isAvailableWithoutActivation() {
        return true;
    }

}
